package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

/**
 * Request body of submitRepayment (with an SMS verify code) and confirmRepayment (without).
 * periodNumberList holds the installment periods being repaid. The two constructors take the
 * same fields in different orders.
 */
public class RepaymentPostBody extends ParamsBase
{
	private double repayAmount;
	private String verifyCode;
	private String reservedPhone;
	private String bindingCardNo;
	private String loanNo;
	private String serviceType;
	private ArrayList<Integer> periodNumberList;

	public RepaymentPostBody(double repayAmount, String verifyCode, String reservedPhone, String bindingCardNo,
			String loanNo, String serviceType, ArrayList<Integer> periodNumberList)
	{
		this.repayAmount = repayAmount;
		this.verifyCode = verifyCode;
		this.reservedPhone = reservedPhone;
		this.bindingCardNo = bindingCardNo;
		this.loanNo = loanNo;
		this.serviceType = serviceType;
		this.periodNumberList = periodNumberList;
	}

	public RepaymentPostBody(double repayAmount, String loanNo, String bindingCardNo, String reservedPhone,
			String serviceType, ArrayList<Integer> periodNumberList)
	{
		this.repayAmount = repayAmount;
		this.loanNo = loanNo;
		this.bindingCardNo = bindingCardNo;
		this.reservedPhone = reservedPhone;
		this.serviceType = serviceType;
		this.periodNumberList = periodNumberList;
	}
}
