package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Answer to confirmRepayment. No field of it is read; success alone matters.
 */
public class RepayConfirmContent extends ParamsBase
{
}
