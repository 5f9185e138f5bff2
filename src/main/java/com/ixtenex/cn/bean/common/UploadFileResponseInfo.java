package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Where an uploaded file was stored: its file code and its path.
 */
public class UploadFileResponseInfo extends ParamsBase {
    private String fileCode;
    private String filePath;

    public String getFileCode() {
        return fileCode;
    }

    public String getFilePath() {
        return filePath;
    }
}
