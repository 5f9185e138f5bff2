/*
 * Carries four strings, requestId, param, sign and url, set either through the four-argument
 * constructor or through individual setters. writeToParcel stores the strings in that order, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order. toString
 * prints all four values.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class ZhimaSignatureInfo extends ParamsBase implements Parcelable {

    private String requestId;
    private String param;
    private String sign;
    private String url;

    public ZhimaSignatureInfo() {
    }

    public ZhimaSignatureInfo(String requestId, String param, String sign, String url) {
        this.requestId = requestId;
        this.param = param;
        this.sign = sign;
        this.url = url;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so an unset field survives
        // the round trip. The order must match the Parcel constructor, or values land in the wrong
        // fields.
        dest.writeString(this.requestId);
        dest.writeString(this.param);
        dest.writeString(this.sign);
        dest.writeString(this.url);
    }

    protected ZhimaSignatureInfo(Parcel in) {
        // Swapping any two reads here would swap those two values, because every slot holds a
        // plain string with no name attached.
        this.requestId = in.readString();
        this.param = in.readString();
        this.sign = in.readString();
        this.url = in.readString();
    }

    public static final Creator<ZhimaSignatureInfo> CREATOR = new Creator<ZhimaSignatureInfo>() {
        @Override
        public ZhimaSignatureInfo createFromParcel(Parcel source) {
            return new ZhimaSignatureInfo(source);
        }

        @Override
        public ZhimaSignatureInfo[] newArray(int size) {
            return new ZhimaSignatureInfo[size];
        }
    };

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "ZhimaSignatureInfo{" +
                "requestId='" + requestId + '\'' +
                ", param='" + param + '\'' +
                ", sign='" + sign + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
