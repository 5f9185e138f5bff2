/*
 * Holds product listing content: loan text, interest-rate text, a list of loan-use strings, a flat
 * list of ProductInfoContent entries and a ProductAmountRange. It is a plain data holder with no
 * parcel support. Each getter returns the stored list itself, not a copy, so a caller that
 * modifies it changes this object's state.
 */
package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

public class OriginProductContent extends ParamsBase
{
	private String loanText;
	private String interestRateText;
	private ArrayList<String> loanUse;
	private ArrayList<ProductInfoContent> products;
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

	public ArrayList<ProductInfoContent> getProducts()
	{
		return products;
	}

	public void setProducts(ArrayList<ProductInfoContent> products)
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
