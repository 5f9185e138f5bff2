/*
 * Carries a withdrawal failure reason across Android components as a Parcelable nested inside
 * LoanApplicationInfo. writeToParcel writes status then prompt, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.ixtenex.cn.bean.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Why a withdrawal failed. status: 1 nothing to do, 2 change the card, 3 borrow again; prompt is
 * the text shown.
 */
public class LoanFailureInfo extends ParamsBase implements Parcelable
{
	private int status;
	private String prompt;

	public int getStatus()
	{
		return status;
	}

	public String getPrompt()
	{
		return prompt;
	}

	/**
	 * Changing the read order here without changing writeToParcel would misread the parcel.
	 */
	protected LoanFailureInfo(Parcel in)
	{
		status = in.readInt();
		prompt = in.readString();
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
		dest.writeString(prompt);
	}

	public static final Parcelable.Creator<LoanFailureInfo> CREATOR = new Parcelable.Creator<LoanFailureInfo>()
	{
		@Override
		public LoanFailureInfo createFromParcel(Parcel in)
		{
			return new LoanFailureInfo(in);
		}

		@Override
		public LoanFailureInfo[] newArray(int size)
		{
			return new LoanFailureInfo[size];
		}
	};
}
