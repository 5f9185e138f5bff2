package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

/**
 * The loan asked for in a submitLoan request: the product with its capital, period and interest
 * calculation type, the purpose, and the card the money goes to.
 */
public class LoanApplication extends ParamsBase
{
	private String productId;
	private int capital;
	private int period;
	private String interestCalculationType;
	private String loanPurpose;
	private String bankCardId;

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public void setCapital(int capital)
	{
		this.capital = capital;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public void setInterestCalculationType(String interestCalculationType)
	{
		this.interestCalculationType = interestCalculationType;
	}

	public void setLoanPurpose(String loanPurpose)
	{
		this.loanPurpose = loanPurpose;
	}

	public void setBankCardId(String bankCardId)
	{
		this.bankCardId = bankCardId;
	}
}
