/*
 * Holds the same loan text, interest-rate text, loan-use list and amount range as
 * OriginProductContent. The difference is that products are stored as lists of ProductInfo grouped
 * under Integer keys, not as one flat list. Getters return the stored collections themselves
 * rather than copies.
 */
package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.ProductInfo;

import java.util.ArrayList;
import java.util.Map;

public class ProductContent extends ParamsBase
{
	private String loanText;
	private String interestRateText;
	private ArrayList<String> loanUse;
	/**
	 * Looking up a key that is absent returns null, not an empty list, so lookups need a null
	 * check.
	 */
	private Map<Integer, ArrayList<ProductInfo>> products;
	private ProductAmountRange productAmountRange;

	public String getLoanText()
	{
		return loanText;
	}

	public void setLoanText(String loanText)
	{
		this.loanText = loanText;
	}

	public String getInterestRateText()
	{
		return interestRateText;
	}

	public void setInterestRateText(String interestRateText)
	{
		this.interestRateText = interestRateText;
	}

	public ArrayList<String> getLoanUse()
	{
		return loanUse;
	}

	public void setLoanUse(ArrayList<String> loanUse)
	{
		this.loanUse = loanUse;
	}

	public Map<Integer, ArrayList<ProductInfo>> getProducts()
	{
		return products;
	}

	public void setProducts(Map<Integer, ArrayList<ProductInfo>> products)
	{
		this.products = products;
	}

	public ProductAmountRange getProductAmountRange()
	{
		return productAmountRange;
	}

	public void setProductAmountRange(ProductAmountRange productAmountRange)
	{
		this.productAmountRange = productAmountRange;
	}
}
