package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

import java.util.List;

/**
 * The banks whose cards can be bound.
 */
public class SupportBanksContent extends ParamsBase
{
	private List<BankInfo> banks;

	public List<BankInfo> getBanks()
	{
		return banks;
	}
}
