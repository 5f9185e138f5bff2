package com.ixtenex.cn.config;

import com.ixtenex.cn.base.IxteNexParams;
import com.ixtenex.cn.customer.MerchantCertificateInterface;

/**
 * What the host passed to IxteNex.execute, kept for the whole SDK session.
 */
public class SdkConfig {

    public static final SdkConfig INSTANCE = new SdkConfig();

    public static IxteNexParams params;
    public static String channel;

    private SdkConfig() {
    }

    public MerchantCertificateInterface getCertInterface() {
        return params.getCertInterface();
    }
}
