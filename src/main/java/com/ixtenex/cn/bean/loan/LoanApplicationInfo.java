/*
 * Carries the latest withdrawal application between Android components as a Parcelable.
 * writeToParcel writes the six fields in declaration order, and CREATOR rebuilds an instance by
 * passing the Parcel to the protected constructor, which reads them back in that same order. The
 * failure reason nests as its own Parcelable, so it travels with the application.
 */
package com.ixtenex.cn.bean.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * The latest withdrawal application. status: 0 applying, 1 done, 2 failed (then failure says why
 * and what can be done).
 */
public class LoanApplicationInfo extends ParamsBase implements Parcelable
{
	private String applyId;
	private int status;
	private double loanAmount;
	private String bankName;
	private String bankCardNo;
	private LoanFailureInfo failure;

	public String getApplyId()
	{
		return applyId;
	}

	public int getStatus()
	{
		return status;
	}

	public double getLoanAmount()
	{
		return loanAmount;
	}

	public String getBankName()
	{
		return bankName;
	}

	public String getBankCardNo()
	{
		return bankCardNo;
	}

	public LoanFailureInfo getFailure()
	{
		return failure;
	}

	/**
	 * Reads must match writeToParcel in order and type one for one; a mismatch shifts every later
	 * field onto the wrong bytes.
	 */
	protected LoanApplicationInfo(Parcel in)
	{
		applyId = in.readString();
		status = in.readInt();
		loanAmount = in.readDouble();
		bankName = in.readString();
		bankCardNo = in.readString();
		// The class loader lets the parcel find LoanFailureInfo's CREATOR; a null failure written
		// by writeParcelable reads back as null.
		failure = in.readParcelable(LoanFailureInfo.class.getClassLoader());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(applyId);
		dest.writeInt(status);
		dest.writeDouble(loanAmount);
		dest.writeString(bankName);
		dest.writeString(bankCardNo);
		dest.writeParcelable(failure, flags);
	}

	public static final Parcelable.Creator<LoanApplicationInfo> CREATOR = new Parcelable.Creator<LoanApplicationInfo>()
	{
		@Override
		public LoanApplicationInfo createFromParcel(Parcel in)
		{
			return new LoanApplicationInfo(in);
		}

		@Override
		public LoanApplicationInfo[] newArray(int size)
		{
			return new LoanApplicationInfo[size];
		}
	};
}
