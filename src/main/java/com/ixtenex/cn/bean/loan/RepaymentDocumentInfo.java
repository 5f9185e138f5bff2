package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

/**
 * A repayment document: submitRepayment opens it and sends the SMS code, getRepaymentDocument
 * completes it with that code.
 */
public class RepaymentDocumentInfo extends ParamsBase
{
	private String documentId;

	public String getDocumentId()
	{
		return documentId;
	}
}
