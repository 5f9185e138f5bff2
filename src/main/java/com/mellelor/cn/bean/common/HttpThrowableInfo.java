/*
 * Wrapper with one field matching the body's error object; getError is null if that object was
 * never filled.
 */
package com.mellelor.cn.bean.common;

import com.mellelor.cn.base.BaseModel;
import com.mellelor.cn.base.ErrorInfo;

/**
 * Body of a non-2xx response: {"error":{"message","details","errors"}}.
 */
public class HttpThrowableInfo extends BaseModel {
    private ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }
}
