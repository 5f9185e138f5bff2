package com.ixtenex.cn.bean.loan;

import com.ixtenex.cn.base.ParamsBase;

import java.io.Serializable;

/**
 * One installment of LoanRecordInfo.getInstallments(). No field of it is read anywhere.
 */
public class InstallmentInfo extends ParamsBase implements Serializable
{
}
