/*
 * Holds one loan record as plain accessors over its identifiers, amounts, times, card details,
 * installment list and rollover state, with no logic beyond two toString methods. The card used
 * for lending and the rollover restriction are non-static inner classes, reached through
 * getLendingCard and getRolloverRestriction and written along with the record when it is
 * serialized. getId and getLoanId read the same field, and rolloverTimes and installmentRepaid can
 * be read but not set through this class.
 */
package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One loan of the borrow records with its repayment state, passed on as the "loan_record" extra.
 * Repayment record mixing float, double and BigDecimal amounts. Unset primitive fields read as 0
 * or false, so an absent value cannot be told from a real zero.
 */
public class LoanRecordInfo extends ParamsBase implements Serializable
{
	private String applyId;
	private String planId;
	private int period;
	private float minimumRepayable;
	private float repayable;
	private float repayableOnDue;
	/**
	 * The two BigDecimal amounts stay null when unset, unlike the float and double amounts around
	 * them, which fall back to 0; check for null before arithmetic such as capital.add(amount).
	 */
	private BigDecimal capital;
	private BigDecimal amount;
	private long loanTime;
	private long repaymentTime;
	private long applyTime;
	private long actualRepaymentTime;
	private int daysOverdue;
	private int status;
	private String bankCardId;
	private String bankCardNo;
	private String bankCode;
	private String bankName;
	private ChargesInfo charges;
	private String productId;
	private float actualAmount;
	/**
	 * getId returns this field as well, so setLoanId changes what both getters return.
	 */
	private String loanId;
	/**
	 * Kept apart from bankCardId, bankCardNo, bankCode and bankName above; no method here copies
	 * between them, so the two sets of card details can differ.
	 */
	private BankCard lendingCard;
	/**
	 * Null until set; setInstallments stores the caller's list itself, so later changes to that
	 * list show through getInstallments.
	 */
	private List<InstallmentInfo> installments;
	/**
	 * A plain flag; nothing here checks it against whether installments is null or empty, so the
	 * two can disagree.
	 */
	private boolean expectedInstallments;
	private RolloverRestriction rolloverRestriction;
	private boolean supportInstallment;
	private long rolloverTime;
	private boolean inRepayment;
	private boolean inRollover;
	/**
	 * loanAmount is a double while actualAmount and the repayable amounts are float, so a value
	 * moved between them, e.g. (float) loanAmount, keeps only float precision.
	 */
	private double loanAmount;
	private String reservedPhone;
	private String overdueInstallmentContractTemplate;
	/**
	 * rolloverTimes and installmentRepaid have getters only: nothing in this class assigns them,
	 * so they hold what deserialization put there, else 0 and false.
	 */
	private int rolloverTimes;
	private boolean installmentRepaid;

	public String getReservedPhone()
	{
		return reservedPhone;
	}

	public void setReservedPhone(String reservedPhone)
	{
		this.reservedPhone = reservedPhone;
	}

	public boolean isSupportInstallment()
	{
		return supportInstallment;
	}

	public String getOverdueInstallmentContractTemplate()
	{
		return overdueInstallmentContractTemplate;
	}

	public void setOverdueInstallmentContractTemplate(String overdueInstallmentContractTemplate)
	{
		this.overdueInstallmentContractTemplate = overdueInstallmentContractTemplate;
	}

	public void setSupportInstallment(boolean supportInstallment)
	{
		this.supportInstallment = supportInstallment;
	}

	/**
	 * Returns the stored list, not a copy; adding to or removing from it changes this record.
	 */
	public List<InstallmentInfo> getInstallments()
	{
		return installments;
	}

	public void setInstallments(List<InstallmentInfo> installments)
	{
		this.installments = installments;
	}

	public boolean isExpectedInstallments()
	{
		return expectedInstallments;
	}

	public void setExpectedInstallments(boolean expectedInstallments)
	{
		this.expectedInstallments = expectedInstallments;
	}

	public BigDecimal getCapital()
	{
		return capital;
	}

	public void setCapital(BigDecimal capital)
	{
		this.capital = capital;
	}

	public String getBankCardId()
	{
		return bankCardId;
	}

	public void setBankCardId(String bankCardId)
	{
		this.bankCardId = bankCardId;
	}

	public String getBankCardNo()
	{
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo)
	{
		this.bankCardNo = bankCardNo;
	}

	public String getBankCode()
	{
		return bankCode;
	}

	public void setBankCode(String bankCode)
	{
		this.bankCode = bankCode;
	}

	public String getBankName()
	{
		return bankName;
	}

	public void setBankName(String bankName)
	{
		this.bankName = bankName;
	}

	public String getLoanId()
	{
		return loanId;
	}

	public void setLoanId(String loanId)
	{
		this.loanId = loanId;
	}

	/**
	 * The record is identified by its loan id, the key of getLoanDetail and getAgreements.
	 */
	public String getId()
	{
		return loanId;
	}

	public int getRolloverTimes()
	{
		return rolloverTimes;
	}

	/**
	 * Whether the installment that fell due has been repaid, for an overdue record.
	 */
	public boolean isInstallmentRepaid()
	{
		return installmentRepaid;
	}

	public long getLoanTime()
	{
		return loanTime;
	}

	public void setLoanTime(long loanTime)
	{
		this.loanTime = loanTime;
	}

	public float getMinimumRepayable()
	{
		return minimumRepayable;
	}

	public void setMinimumRepayable(float minimumRepayable)
	{
		this.minimumRepayable = minimumRepayable;
	}

	public float getRepayable()
	{
		return repayable;
	}

	public void setRepayable(float repayable)
	{
		this.repayable = repayable;
	}

	public long getRepaymentTime()
	{
		return repaymentTime;
	}

	public void setRepaymentTime(long repaymentTime)
	{
		this.repaymentTime = repaymentTime;
	}

	public int getDaysOverdue()
	{
		return daysOverdue;
	}

	public void setDaysOverdue(int daysOverdue)
	{
		this.daysOverdue = daysOverdue;
	}

	public String getPlanId()
	{
		return planId;
	}

	public void setPlanId(String planId)
	{
		this.planId = planId;
	}

	public String getApplyId()
	{
		return applyId;
	}

	public void setApplyId(String applyId)
	{
		this.applyId = applyId;
	}

	public float getRepayableOnDue()
	{
		return repayableOnDue;
	}

	public void setRepayableOnDue(float repayableOnDue)
	{
		this.repayableOnDue = repayableOnDue;
	}

	public BigDecimal getAmount()
	{
		return amount;
	}

	public void setAmount(BigDecimal amount)
	{
		this.amount = amount;
	}

	public float getActualAmount()
	{
		return actualAmount;
	}

	public void setActualAmount(float actualAmount)
	{
		this.actualAmount = actualAmount;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getPeriod()
	{
		return period;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public long getRolloverTime()
	{
		return rolloverTime;
	}

	public void setRolloverTime(long rolloverTime)
	{
		this.rolloverTime = rolloverTime;
	}

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public ChargesInfo getCharges()
	{
		return charges;
	}

	public void setCharges(ChargesInfo charges)
	{
		this.charges = charges;
	}

	/**
	 * Null when no lending card was set; callers must check before reading its fields.
	 */
	public BankCard getLendingCard()
	{
		return lendingCard;
	}

	public void setLendingCard(BankCard lendingCard)
	{
		this.lendingCard = lendingCard;
	}

	/**
	 * May return null, so test it before calling isRolloverAllowed().
	 */
	public RolloverRestriction getRolloverRestriction()
	{
		return rolloverRestriction;
	}

	public void setRolloverRestriction(RolloverRestriction rolloverRestriction)
	{
		this.rolloverRestriction = rolloverRestriction;
	}

	public long getActualRepaymentTime()
	{
		return actualRepaymentTime;
	}

	public void setActualRepaymentTime(long actualRepaymentTime)
	{
		this.actualRepaymentTime = actualRepaymentTime;
	}

	public long getApplyTime()
	{
		return applyTime;
	}

	public void setApplyTime(long applyTime)
	{
		this.applyTime = applyTime;
	}

	public boolean isInRepayment()
	{
		return inRepayment;
	}

	public void setInRepayment(boolean inRepayment)
	{
		this.inRepayment = inRepayment;
	}

	public boolean isInRollover()
	{
		return inRollover;
	}

	public void setInRollover(boolean inRollover)
	{
		this.inRollover = inRollover;
	}

	public double getLoanAmount()
	{
		return loanAmount;
	}

	public void setLoanAmount(double loanAmount)
	{
		this.loanAmount = loanAmount;
	}

	/**
	 * Non-static inner class. Each instance holds a reference to its enclosing LoanRecordInfo
	 * and can only be built from one, and serializing it serializes that enclosing object too.
	 */
	public class BankCard extends ParamsBase implements Serializable
	{
		/**
		 * These fields belong to the lending card only; id here is not tied in code to the outer
		 * bankCardId.
		 */
		private String bankCardNo;
		private String bankCode;
		private String bankName;
		private String id;

		public String getBankCardNo()
		{
			return bankCardNo;
		}

		public void setBankCardNo(String bankCardNo)
		{
			this.bankCardNo = bankCardNo;
		}

		public String getBankCode()
		{
			return bankCode;
		}

		public void setBankCode(String bankCode)
		{
			this.bankCode = bankCode;
		}

		public String getBankName()
		{
			return bankName;
		}

		public void setBankName(String bankName)
		{
			this.bankName = bankName;
		}

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		@Override
		public String toString()
		{
			// Prints all four fields in declaration order and quotes each even when null, e.g.
			// BankCard{bankCardNo='null', bankCode='null', bankName='null', id='null'} for an
			// empty card.
			return "BankCard{" +
					"bankCardNo='" + bankCardNo + '\'' +
					", bankCode='" + bankCode + '\'' +
					", bankName='" + bankName + '\'' +
					", id='" + id + '\'' +
					'}';
		}
	}

	/**
	 * Inner class like BankCard; when unset, its fields default to false and 0.
	 */
	public class RolloverRestriction extends ParamsBase implements Serializable
	{
		private boolean rolloverAllowed;
		/**
		 * A reason code with no meaning mapped in this class; when unset it reads 0, the same as a
		 * real reason 0.
		 */
		private int rolloverNotAllowedReason;

		public boolean isRolloverAllowed()
		{
			return rolloverAllowed;
		}

		public void setRolloverAllowed(boolean rolloverAllowed)
		{
			this.rolloverAllowed = rolloverAllowed;
		}

		public int getRolloverNotAllowedReason()
		{
			return rolloverNotAllowedReason;
		}

		public void setRolloverNotAllowedReason(int rolloverNotAllowedReason)
		{
			this.rolloverNotAllowedReason = rolloverNotAllowedReason;
		}

		@Override
		public String toString()
		{
			// Primitives print unquoted, so a fresh instance prints
			// RolloverRestriction{rolloverAllowed=false, rolloverNotAllowedReason=0}.
			return "RolloverRestriction{" +
					"rolloverAllowed=" + rolloverAllowed +
					", rolloverNotAllowedReason=" + rolloverNotAllowedReason +
					'}';
		}
	}
}
