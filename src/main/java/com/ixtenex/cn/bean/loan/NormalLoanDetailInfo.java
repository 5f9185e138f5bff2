package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

import java.math.BigDecimal;

/**
 * Detail of one loan: what was borrowed and is due, and what has been repaid so far. Amounts are
 * BigDecimal and stay null when absent.
 */
public class NormalLoanDetailInfo extends ParamsBase
{
	private String applyId;
	private BigDecimal capital;
	private BigDecimal repayableOnDue;
	private BigDecimal overdueInterest;
	private BigDecimal actualRepaidAmount;
	private BigDecimal repaidCapital;
	private BigDecimal repaidInterest;
	private BigDecimal repaidOverdueInterest;
	private BigDecimal repaidServiceCharge;
	private long actualRepaymentTime;
	private boolean partialRepayment;

	public String getApplyId()
	{
		return applyId;
	}

	public BigDecimal getCapital()
	{
		return capital;
	}

	public BigDecimal getRepayableOnDue()
	{
		return repayableOnDue;
	}

	public BigDecimal getOverdueInterest()
	{
		return overdueInterest;
	}

	public BigDecimal getActualRepaidAmount()
	{
		return actualRepaidAmount;
	}

	public BigDecimal getRepaidCapital()
	{
		return repaidCapital;
	}

	public BigDecimal getRepaidInterest()
	{
		return repaidInterest;
	}

	public BigDecimal getRepaidOverdueInterest()
	{
		return repaidOverdueInterest;
	}

	public BigDecimal getRepaidServiceCharge()
	{
		return repaidServiceCharge;
	}

	public long getActualRepaymentTime()
	{
		return actualRepaymentTime;
	}

	/**
	 * Whether part of the loan has been repaid while the rest is still due.
	 */
	public boolean isPartialRepayment()
	{
		return partialRepayment;
	}
}
