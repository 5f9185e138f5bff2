/*
 * Holds the charged and the still-unpaid amounts of one loan as nine doubles, with a getter and a
 * setter for each. writeToParcel and the Parcel constructor move all nine in one fixed order,
 * while Java serialization moves them as the fields of a Serializable object.
 */
package com.ixtenex.cn.bean.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

import java.io.Serializable;

/**
 * Charges of a loan: what was charged and what is still unpaid (the noRepay amounts). Parcelable
 * inside RepaymentInfo, Serializable inside LoanRecordInfo. Amounts are doubles, like the other
 * amounts of RepaymentInfo.
 */
public class ChargesInfo extends ParamsBase implements Parcelable, Serializable
{
	/**
	 * Every amount is a primitive double, so an amount left unset stays 0.0 and never reads as
	 * null.
	 */
	private double interest;
	/**
	 * The noRepay fields are kept beside interest, serviceCharge and the overdue fields as
	 * separate values; no total is computed here.
	 */
	private double noRepayInterest;
	private double noRepayOverdueInterest;
	private double noRepayOverdueService;
	private double noRepayServiceCharge;
	private double overdueInterest;
	private double overdueService;
	private double serviceCharge;
	/**
	 * Declared last, and it also travels last in the Parcel, after serviceCharge.
	 */
	private double noRepayCapital;

	public double getInterest()
	{
		return interest;
	}

	public void setInterest(double interest)
	{
		this.interest = interest;
	}

	public double getNoRepayCapital()
	{
		return noRepayCapital;
	}

	public void setNoRepayCapital(double noRepayCapital)
	{
		this.noRepayCapital = noRepayCapital;
	}

	public double getNoRepayInterest()
	{
		return noRepayInterest;
	}

	public void setNoRepayInterest(double noRepayInterest)
	{
		this.noRepayInterest = noRepayInterest;
	}

	public double getNoRepayOverdueInterest()
	{
		return noRepayOverdueInterest;
	}

	public void setNoRepayOverdueInterest(double noRepayOverdueInterest)
	{
		this.noRepayOverdueInterest = noRepayOverdueInterest;
	}

	public double getNoRepayOverdueService()
	{
		return noRepayOverdueService;
	}

	public void setNoRepayOverdueService(double noRepayOverdueService)
	{
		this.noRepayOverdueService = noRepayOverdueService;
	}

	public double getNoRepayServiceCharge()
	{
		return noRepayServiceCharge;
	}

	public void setNoRepayServiceCharge(double noRepayServiceCharge)
	{
		this.noRepayServiceCharge = noRepayServiceCharge;
	}

	public double getOverdueInterest()
	{
		return overdueInterest;
	}

	public void setOverdueInterest(double overdueInterest)
	{
		this.overdueInterest = overdueInterest;
	}

	public double getOverdueService()
	{
		return overdueService;
	}

	public void setOverdueService(double overdueService)
	{
		this.overdueService = overdueService;
	}

	public double getServiceCharge()
	{
		return serviceCharge;
	}

	public void setServiceCharge(double serviceCharge)
	{
		this.serviceCharge = serviceCharge;
	}

	/**
	 * Reads the nine doubles in the exact order writeToParcel writes them: interest, then the four
	 * noRepay charges, overdueInterest, overdueService, serviceCharge, and noRepayCapital last.
	 * All of them are doubles, so moving one read shifts values between fields without any error.
	 */
	protected ChargesInfo(Parcel in)
	{
		interest = in.readDouble();
		noRepayInterest = in.readDouble();
		noRepayOverdueInterest = in.readDouble();
		noRepayOverdueService = in.readDouble();
		noRepayServiceCharge = in.readDouble();
		overdueInterest = in.readDouble();
		overdueService = in.readDouble();
		serviceCharge = in.readDouble();
		noRepayCapital = in.readDouble();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Each double takes 8 bytes, so the charges fill 72 bytes of the Parcel; the order of
		// these writes is the contract the Parcel constructor reads by.
		dest.writeDouble(interest);
		dest.writeDouble(noRepayInterest);
		dest.writeDouble(noRepayOverdueInterest);
		dest.writeDouble(noRepayOverdueService);
		dest.writeDouble(noRepayServiceCharge);
		dest.writeDouble(overdueInterest);
		dest.writeDouble(overdueService);
		dest.writeDouble(serviceCharge);
		dest.writeDouble(noRepayCapital);
	}

	/**
	 * Rebuilds a ChargesInfo from a Parcel, as Android requires of a Parcelable, and makes typed
	 * arrays of it.
	 */
	public static final Parcelable.Creator<ChargesInfo> CREATOR = new Parcelable.Creator<ChargesInfo>()
	{
		@Override
		public ChargesInfo createFromParcel(Parcel in)
		{
			return new ChargesInfo(in);
		}

		@Override
		public ChargesInfo[] newArray(int size)
		{
			return new ChargesInfo[size];
		}
	};
}
