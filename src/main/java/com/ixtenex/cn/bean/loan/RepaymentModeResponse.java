/*
 * Wraps the list of repayment modes in one object. The getter returns the stored list itself,
 * which stays null until it is set.
 */
package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

public class RepaymentModeResponse extends ParamsBase
{
	private ArrayList<RepaymentModeInfo> repaymentModes;

	public ArrayList<RepaymentModeInfo> getRepaymentModes()
	{
		return repaymentModes;
	}

	public void setRepaymentModes(ArrayList<RepaymentModeInfo> repaymentModes)
	{
		this.repaymentModes = repaymentModes;
	}
}
