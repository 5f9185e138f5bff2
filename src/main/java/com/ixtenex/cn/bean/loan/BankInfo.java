package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

/**
 * A bank that cards can be bound for: shortName keys its icon, showName is the label shown.
 */
public class BankInfo extends ParamsBase
{
	private String shortName;
	private String showName;

	public String getShortName()
	{
		return shortName;
	}

	public String getShowName()
	{
		return showName;
	}
}
