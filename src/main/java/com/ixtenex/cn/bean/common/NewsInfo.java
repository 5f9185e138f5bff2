package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * One notice of the SDK home's scrolling news line.
 */
public class NewsInfo extends ParamsBase {
    private String title;

    public String getTitle() {
        return title;
    }
}
