package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.common.LocationInfo;
import com.ixtenex.cn.bean.common.SimInfo;

/**
 * Device data captured with a submitLoan request: where the device is and its SIM.
 */
public class LoanCaptureInfo extends ParamsBase
{
	private LocationInfo location;
	private SimInfo sim;

	public void setLocation(LocationInfo location)
	{
		this.location = location;
	}

	public void setSim(SimInfo sim)
	{
		this.sim = sim;
	}
}
