package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Result for one uploaded file; index is the FileInfo index it was sent with.
 */
public class UploadFileResponseData extends ParamsBase {
    private String index;
    private UploadFileResponseInfo result;

    public String getIndex() {
        return index;
    }

    public UploadFileResponseInfo getResult() {
        return result;
    }
}
