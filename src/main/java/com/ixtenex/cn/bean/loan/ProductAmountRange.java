package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Smallest and largest amount the products offer.
 */
public class ProductAmountRange extends ParamsBase
{
	private int min;
	private int max;

	public int getMin()
	{
		return min;
	}

	public int getMax()
	{
		return max;
	}
}
