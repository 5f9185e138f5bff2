/*
 * Describes one repayment: its identifiers, the double amounts due, a CardInfo for the repayment
 * card, a time, a status, a prepayment flag, capital figures, overdue counters and a nested
 * ChargesInfo. writeToParcel and the Parcel constructor serialize all thirteen fields in one
 * shared order that differs from declaration order. CREATOR rebuilds instances from that stream.
 */
package com.ixtenex.cn.bean.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Parcelable type held inside LoanStatusInfo. Money is double here and capital is an int, unlike
 * the BigDecimal capital in LoanRecordInfo.
 */
public class RepaymentInfo extends ParamsBase implements Parcelable
{
	private String applyId;
	private String planId;
	private double repayable;
	private double repayableOnDue;
	private CardInfo repaymentCard;
	private long repaymentTime;
	private ChargesInfo charges;
	private int status;
	private boolean prepayment;
	private int capital;
	private int actualCapital;
	private long today;
	private int daysOverdue;

	public String getApplyId()
	{
		return applyId;
	}

	public void setApplyId(String applyId)
	{
		this.applyId = applyId;
	}

	public String getPlanId()
	{
		return planId;
	}

	public void setPlanId(String planId)
	{
		this.planId = planId;
	}

	public double getRepayable()
	{
		return repayable;
	}

	public void setRepayable(double repayable)
	{
		this.repayable = repayable;
	}

	public double getRepayableOnDue()
	{
		return repayableOnDue;
	}

	public void setRepayableOnDue(double repayableOnDue)
	{
		this.repayableOnDue = repayableOnDue;
	}

	public CardInfo getRepaymentCard()
	{
		return repaymentCard;
	}

	public void setRepaymentCard(CardInfo repaymentCard)
	{
		this.repaymentCard = repaymentCard;
	}

	public long getRepaymentTime()
	{
		return repaymentTime;
	}

	public void setRepaymentTime(long repaymentTime)
	{
		this.repaymentTime = repaymentTime;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public boolean isPrepayment()
	{
		return prepayment;
	}

	public void setPrepayment(boolean prepayment)
	{
		this.prepayment = prepayment;
	}

	public ChargesInfo getCharges()
	{
		return charges;
	}

	public void setCharges(ChargesInfo charges)
	{
		this.charges = charges;
	}

	public int getCapital()
	{
		return capital;
	}

	public void setCapital(int capital)
	{
		this.capital = capital;
	}

	public int getActualCapital()
	{
		return actualCapital;
	}

	public void setActualCapital(int actualCapital)
	{
		this.actualCapital = actualCapital;
	}

	public long getToday()
	{
		return today;
	}

	public void setToday(long today)
	{
		this.today = today;
	}

	public int getDaysOverdue()
	{
		return daysOverdue;
	}

	public void setDaysOverdue(int daysOverdue)
	{
		this.daysOverdue = daysOverdue;
	}

	/**
	 * Must mirror writeToParcel field by field. Here charges is read after status and prepayment,
	 * not at its declared position. A new field must go in at the same position on both sides, or
	 * every later read gets the wrong bytes.
	 */
	protected RepaymentInfo(Parcel in)
	{
		applyId = in.readString();
		planId = in.readString();
		repayable = in.readDouble();
		repayableOnDue = in.readDouble();
		// Nested parcelables are read with their own class loader so readParcelable can resolve
		// their CREATOR. A card or charges object that was null when written comes back as null.
		repaymentCard = in.readParcelable(CardInfo.class.getClassLoader());
		repaymentTime = in.readLong();
		status = in.readInt();
		// The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
		// as true.
		prepayment = in.readByte() != 0;
		charges = in.readParcelable(ChargesInfo.class.getClassLoader());
		capital = in.readInt();
		actualCapital = in.readInt();
		today = in.readLong();
		daysOverdue = in.readInt();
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
		dest.writeString(planId);
		dest.writeDouble(repayable);
		dest.writeDouble(repayableOnDue);
		dest.writeParcelable(repaymentCard, flags);
		dest.writeLong(repaymentTime);
		dest.writeInt(status);
		dest.writeByte((byte) (prepayment ? 1 : 0));
		// charges is written after the prepayment byte. This matches the constructor's read order,
		// not the field's declared position.
		dest.writeParcelable(charges, flags);
		dest.writeInt(capital);
		dest.writeInt(actualCapital);
		dest.writeLong(today);
		dest.writeInt(daysOverdue);
	}

	public static final Parcelable.Creator<RepaymentInfo> CREATOR = new Parcelable.Creator<RepaymentInfo>()
	{
		@Override
		public RepaymentInfo createFromParcel(Parcel in)
		{
			return new RepaymentInfo(in);
		}

		@Override
		public RepaymentInfo[] newArray(int size)
		{
			return new RepaymentInfo[size];
		}
	};
}
