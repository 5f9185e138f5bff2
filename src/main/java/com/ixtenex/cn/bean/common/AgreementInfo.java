package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * One signed agreement of a loan: its name and its page as Base64-encoded HTML.
 */
public class AgreementInfo extends ParamsBase {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
