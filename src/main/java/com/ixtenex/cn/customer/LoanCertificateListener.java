package com.ixtenex.cn.customer;

/**
 * Implemented by the SDK screen that asked the host for a certificate check.
 */
public interface LoanCertificateListener {

    void loanAvailable();
}
