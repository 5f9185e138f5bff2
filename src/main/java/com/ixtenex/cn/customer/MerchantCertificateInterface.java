package com.ixtenex.cn.customer;

/**
 * Implemented by the host app. The SDK calls certificate when the user borrows a product; the host
 * checks the user and calls listener.loanAvailable() only when the loan may go on.
 */
public interface MerchantCertificateInterface {

    void certificate(String productId, LoanCertificateListener listener);
}
