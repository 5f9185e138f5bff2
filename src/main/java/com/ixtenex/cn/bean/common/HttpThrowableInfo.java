/*
 * Lets Gson parse an error response body so that its ErrorInfo can be read through getError.
 */
package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.ErrorInfo;

/**
 * Body of a non-2xx response: {"error":{"message","details","errors"}}.
 */
public class HttpThrowableInfo extends ParamsBase {
    private ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }
}
