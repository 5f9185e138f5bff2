/*
 * Record of how one request was signed, with every value kept as a string, the timestamp included.
 * The signing inputs and the original string can only be written here; signedData alone has both a
 * setter and a getter, so it is the one value read back out of this object.
 */
package com.mellelor.cn.net;

/**
 * One signed request: the parts that went into the signature, the signed string and its md5.
 */
public class SignOriginalBean {
    private String device_id;
    private String nonce;
    private String path;
    private String timestamp;
    private String originalData;
    private String signedData;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getSignedData() {
        return signedData;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }
}
