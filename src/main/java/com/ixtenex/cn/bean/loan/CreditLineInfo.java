package com.ixtenex.cn.bean.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * The user's credit line. status: 0, 1 and 2 under review, 3 rejected, 4 expired, 9 approved.
 * available is the amount that can be borrowed; while needPatch is set, patchValue is the notice
 * asking for more material and patchType what is asked: 1 contacts, 2 supplementary photos.
 */
public class CreditLineInfo extends ParamsBase implements Parcelable
{
	private int status;
	private double available;
	private long applyTime;
	private boolean needPatch;
	private String patchValue;
	private int patchType;

	public int getStatus()
	{
		return status;
	}

	public double getAvailable()
	{
		return available;
	}

	public long getApplyTime()
	{
		return applyTime;
	}

	public boolean isNeedPatch()
	{
		return needPatch;
	}

	public String getPatchValue()
	{
		return patchValue;
	}

	public int getPatchType()
	{
		return patchType;
	}

	protected CreditLineInfo(Parcel in)
	{
		status = in.readInt();
		available = in.readDouble();
		applyTime = in.readLong();
		needPatch = in.readByte() != 0;
		patchValue = in.readString();
		patchType = in.readInt();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(status);
		dest.writeDouble(available);
		dest.writeLong(applyTime);
		dest.writeByte((byte) (needPatch ? 1 : 0));
		dest.writeString(patchValue);
		dest.writeInt(patchType);
	}

	public static final Parcelable.Creator<CreditLineInfo> CREATOR = new Parcelable.Creator<CreditLineInfo>()
	{
		@Override
		public CreditLineInfo createFromParcel(Parcel in)
		{
			return new CreditLineInfo(in);
		}

		@Override
		public CreditLineInfo[] newArray(int size)
		{
			return new CreditLineInfo[size];
		}
	};
}
