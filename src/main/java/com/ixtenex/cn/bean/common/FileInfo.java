package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * One file of an uploadFiles request. content is the Base64 text of the file, type its encoding
 * ("byte_array"), acl its visibility ("PRIVATE") and size the length of content. index comes back
 * unchanged in UploadFileResponseData, so the caller can match results to files.
 */
public class FileInfo extends ParamsBase {
    private String content;
    private String index;
    private String fileName;
    private String type;
    private String acl;
    private String size;

    public FileInfo(String content, String index, String fileName, String type, String acl, String size) {
        this.content = content;
        this.index = index;
        this.fileName = fileName;
        this.type = type;
        this.acl = acl;
        this.size = size;
    }

    public String getIndex() {
        return index;
    }
}
