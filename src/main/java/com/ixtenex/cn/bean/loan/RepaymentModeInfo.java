package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

/**
 * One way to repay, e.g. modeCode "QRP" or "YJRP". icon is a Base64 image; usable says whether
 * the mode can be chosen now.
 */
public class RepaymentModeInfo extends ParamsBase
{
	private String modeCode;
	private String modeName;
	private String desc;
	private String icon;
	private boolean usable;

	public String getModeCode()
	{
		return modeCode;
	}

	public String getModeName()
	{
		return modeName;
	}

	public String getDesc()
	{
		return desc;
	}

	public String getIcon()
	{
		return icon;
	}

	public boolean isUsable()
	{
		return usable;
	}
}
