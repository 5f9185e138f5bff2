/*
 * Read-only bean filled from the page's pay JSON; each getter returns one raw string field with no
 * parsing or checks. Two JSON keys cannot be used as Java field names as written, so
 * SerializedName maps them.
 */
package com.mellelor.cn.wxapi;

import com.google.gson.annotations.SerializedName;
import com.mellelor.cn.base.BaseModel;

/**
 * WeChat APP-pay parameters of one order, as the page sends them.
 */
public class WxPayParamsInfo extends BaseModel {
    private String partnerid;
    private String prepayid;

    /**
     * package is a Java keyword, so the field takes another name and the annotation keeps the JSON
     * key.
     */
    @SerializedName("package")
    private String packageValue;

    private String noncestr;
    private String timestamp;
    private String sign;

    @SerializedName("out_trade_no")
    private String outTradeNo;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
