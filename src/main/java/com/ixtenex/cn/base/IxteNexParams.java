/*
 * Mutable holder for the values a merchant passes in: its token, merchant number, API key and a
 * MerchantCertificateInterface implementation. All four are set through the constructor and can be
 * changed later through setters.
 */
package com.ixtenex.cn.base;

import com.ixtenex.cn.customer.MerchantCertificateInterface;

public class IxteNexParams extends ParamsBase {
    private String tokenInMerchant;
    private String merchantNo;
    private String apiKey;
    private MerchantCertificateInterface certInterface;

    /**
     * Values are stored as given, with no checks, so any of them may be null.
     */
    public IxteNexParams(String tokenInMerchant, String merchantNo, String apiKey, MerchantCertificateInterface certInterface) {
        this.tokenInMerchant = tokenInMerchant;
        this.merchantNo = merchantNo;
        this.apiKey = apiKey;
        this.certInterface = certInterface;
    }

    public String getTokenInMerchant() {
        return tokenInMerchant;
    }

    public void setTokenInMerchant(String tokenInMerchant) {
        this.tokenInMerchant = tokenInMerchant;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public MerchantCertificateInterface getCertInterface() {
        return certInterface;
    }

    public void setCertInterface(MerchantCertificateInterface certInterface) {
        this.certInterface = certInterface;
    }
}
