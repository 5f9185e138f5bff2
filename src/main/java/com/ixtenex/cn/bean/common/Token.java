package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * The SDK session token that fetchToken gives in exchange for the merchant's token, and the
 * session user's phone number ("" while none is known).
 */
public class Token extends ParamsBase {
    private String token;
    private String phone;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }
}
