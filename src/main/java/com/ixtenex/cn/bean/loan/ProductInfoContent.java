package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.ProductInfo;

import java.util.ArrayList;

/**
 * One amount group of the products: the amount and the products (one per period) offered for it.
 */
public class ProductInfoContent extends ParamsBase
{
	private Integer amount;
	private ArrayList<ProductInfo> productInfos;

	public Integer getAmount()
	{
		return amount;
	}

	public ArrayList<ProductInfo> getProductInfos()
	{
		return productInfos;
	}
}
