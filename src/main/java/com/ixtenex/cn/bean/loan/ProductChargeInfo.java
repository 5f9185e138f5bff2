/*
 * Carries a product's charge breakdown as BigDecimal amounts: interest, service charge, capital,
 * the credited amount, the total repayable and the rollover fee. It implements Serializable rather
 * than Parcelable, so Java serialization stores it field by field. Every field is a BigDecimal,
 * which is itself serializable.
 */
package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductChargeInfo extends ParamsBase implements Serializable
{
	/**
	 * BigDecimal keeps exact decimal values. Any amount the source never set stays null, so
	 * callers must check for null before doing arithmetic on it.
	 */
	private BigDecimal interest;
	private BigDecimal serviceCharge;
	/**
	 * This field is typed as BigDecimal like the other amounts, and so is repayableFullAmountText;
	 * no formatted string is stored in this class.
	 */
	private BigDecimal serviceChargeText;
	private BigDecimal capital;
	private BigDecimal actualCapital;
	// 到账金额
	private BigDecimal arriveAmount;
	// 应还总金额
	private BigDecimal repayableAmount;
	private BigDecimal repayableFullAmountText;
	// 展期所需费用
	private BigDecimal rollOverCharge;

	public BigDecimal getInterest()
	{
		return interest;
	}

	public void setInterest(BigDecimal interest)
	{
		this.interest = interest;
	}

	public BigDecimal getServiceCharge()
	{
		return serviceCharge;
	}

	public void setServiceCharge(BigDecimal serviceCharge)
	{
		this.serviceCharge = serviceCharge;
	}

	public BigDecimal getCapital()
	{
		return capital;
	}

	public void setCapital(BigDecimal capital)
	{
		this.capital = capital;
	}

	public BigDecimal getActualCapital()
	{
		return actualCapital;
	}

	public void setActualCapital(BigDecimal actualCapital)
	{
		this.actualCapital = actualCapital;
	}

	public BigDecimal getArriveAmount()
	{
		return arriveAmount;
	}

	public void setArriveAmount(BigDecimal arriveAmount)
	{
		this.arriveAmount = arriveAmount;
	}

	public BigDecimal getRepayableAmount()
	{
		return repayableAmount;
	}

	public void setRepayableAmount(BigDecimal repayableAmount)
	{
		this.repayableAmount = repayableAmount;
	}

	public BigDecimal getRollOverCharge()
	{
		return rollOverCharge;
	}

	public void setRollOverCharge(BigDecimal rollOverCharge)
	{
		this.rollOverCharge = rollOverCharge;
	}

	public BigDecimal getServiceChargeText()
	{
		return serviceChargeText;
	}

	public void setServiceChargeText(BigDecimal serviceChargeText)
	{
		this.serviceChargeText = serviceChargeText;
	}

	public BigDecimal getRepayableFullAmountText()
	{
		return repayableFullAmountText;
	}

	public void setRepayableFullAmountText(BigDecimal repayableFullAmountText)
	{
		this.repayableFullAmountText = repayableFullAmountText;
	}
}
