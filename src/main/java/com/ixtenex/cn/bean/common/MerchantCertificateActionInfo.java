/*
 * Pairs a loanAvailable flag with a Class reference and declares no methods.
 */
package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

public class MerchantCertificateActionInfo extends ParamsBase {
    private boolean loanAvailable;
    private Class aclass;
}
