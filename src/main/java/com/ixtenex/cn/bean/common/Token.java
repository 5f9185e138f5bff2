package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * The SDK session token that fetchToken gives in exchange for the merchant's token.
 */
public class Token extends ParamsBase {
    private String token;

    public String getToken() {
        return token;
    }
}
