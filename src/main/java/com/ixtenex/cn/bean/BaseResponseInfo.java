package com.ixtenex.cn.bean;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Envelope of every loan-server answer: {code, content, error}.
 */
public class BaseResponseInfo<T> extends ParamsBase {
    private String code;
    private T content;
    private ErrorInfo error;

    public String getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }

    public ErrorInfo getError() {
        return error;
    }

    /**
     * Only the exact code "0" counts as success.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }
}
