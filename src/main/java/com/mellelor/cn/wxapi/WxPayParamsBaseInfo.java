package com.mellelor.cn.wxapi;

import com.mellelor.cn.base.BaseModel;

/**
 * The JSON a page passes to JS wxpay(json); only its content is read.
 */
public class WxPayParamsBaseInfo extends BaseModel {
    private WxPayParamsInfo content;

    public WxPayParamsInfo getContent() {
        return content;
    }
}
