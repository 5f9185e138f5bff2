/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance adds no bytes to a Parcel.
 */
package com.ixtenex.cn.bean.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Admittance progress held by UserCenterInfo. No field of it is read anywhere.
 */
public class AdmittanceProgressInfo extends ParamsBase implements Parcelable
{
	/**
	 * The only constructor takes a Parcel. It consumes nothing, which keeps it in step with the
	 * empty writeToParcel.
	 */
	protected AdmittanceProgressInfo(Parcel in)
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	public static final Parcelable.Creator<AdmittanceProgressInfo> CREATOR = new Parcelable.Creator<AdmittanceProgressInfo>()
	{
		@Override
		public AdmittanceProgressInfo createFromParcel(Parcel in)
		{
			return new AdmittanceProgressInfo(in);
		}

		@Override
		public AdmittanceProgressInfo[] newArray(int size)
		{
			return new AdmittanceProgressInfo[size];
		}
	};
}
