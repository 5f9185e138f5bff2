package com.mellelor.cn.bean.product;

import com.mellelor.cn.base.BaseModel;

/**
 * One item of the browsing history (query_history). url is a path relative to entryUrl.
 */
public class ProductInfo extends BaseModel {
    private String icon;
    private String name;
    private String price;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
