/*
 * Bundles a loan's credit line, repayment and application details with two display strings so the
 * whole status can cross Android component boundaries in a Parcel. writeToParcel and the Parcel
 * constructor stream the five fields in one fixed order, and CREATOR lets the framework rebuild
 * instances from that stream.
 */
package com.ixtenex.cn.bean.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class LoanStatusInfo extends ParamsBase implements Parcelable
{
	private CreditLineInfo creditLine;
	private RepaymentInfo repayment;
	private LoanApplicationInfo loanApplication;
	private String prepaymentPrompt;
	private String customerHotline;

	public CreditLineInfo getCreditLine()
	{
		return creditLine;
	}

	public void setCreditLine(CreditLineInfo creditLine)
	{
		this.creditLine = creditLine;
	}

	public RepaymentInfo getRepayment()
	{
		return repayment;
	}

	public void setRepayment(RepaymentInfo repayment)
	{
		this.repayment = repayment;
	}

	public LoanApplicationInfo getLoanApplication()
	{
		return loanApplication;
	}

	public void setLoanApplication(LoanApplicationInfo loanApplication)
	{
		this.loanApplication = loanApplication;
	}

	public String getPrepaymentPrompt()
	{
		return prepaymentPrompt;
	}

	public void setPrepaymentPrompt(String prepaymentPrompt)
	{
		this.prepaymentPrompt = prepaymentPrompt;
	}

	public String getCustomerHotline()
	{
		return customerHotline;
	}

	public void setCustomerHotline(String customerHotline)
	{
		this.customerHotline = customerHotline;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: the three nested parcelables
	 * first, then the two strings. Reordering only one side shifts every later read. Each nested
	 * type's own class loader is passed so readParcelable can find that type's CREATOR.
	 */
	protected LoanStatusInfo(Parcel in)
	{
		creditLine = in.readParcelable(CreditLineInfo.class.getClassLoader());
		repayment = in.readParcelable(RepaymentInfo.class.getClassLoader());
		loanApplication = in.readParcelable(LoanApplicationInfo.class.getClassLoader());
		prepaymentPrompt = in.readString();
		customerHotline = in.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeParcelable records each nested object's class, so a null field reads back as null.
		// The flags are forwarded unchanged to the nested writes.
		dest.writeParcelable(creditLine, flags);
		dest.writeParcelable(repayment, flags);
		dest.writeParcelable(loanApplication, flags);
		dest.writeString(prepaymentPrompt);
		dest.writeString(customerHotline);
	}

	public static final Parcelable.Creator<LoanStatusInfo> CREATOR = new Parcelable.Creator<LoanStatusInfo>()
	{
		@Override
		public LoanStatusInfo createFromParcel(Parcel in)
		{
			return new LoanStatusInfo(in);
		}

		@Override
		public LoanStatusInfo[] newArray(int size)
		{
			return new LoanStatusInfo[size];
		}
	};
}
