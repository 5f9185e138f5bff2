package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Answer to getLoanDetail; single is the detail of a loan repaid in one payment.
 */
public class LoanDetailContentInfo extends ParamsBase
{
	private NormalLoanDetailInfo single;

	public NormalLoanDetailInfo getSingle()
	{
		return single;
	}
}
