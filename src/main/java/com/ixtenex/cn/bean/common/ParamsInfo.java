/*
 * Carries a subject, a merchant number and a nested LoanStatusInfo named ext, and is passed
 * between Android components as a Parcelable. Its only declared constructor reads from a Parcel,
 * and the setters can change the fields afterwards.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;

public class ParamsInfo extends ParamsBase implements Parcelable {
    private String subject;
    private String merchantNo;
    private LoanStatusInfo ext;

    protected ParamsInfo(Parcel in) {
        this.subject = in.readString();
        this.merchantNo = in.readString();
        // readParcelable resolves the nested object's class with LoanStatusInfo's class loader. A
        // null ext written by writeParcelable comes back as null.
        this.ext = in.readParcelable(LoanStatusInfo.class.getClassLoader());
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public LoanStatusInfo getExt() {
        return ext;
    }

    public void setExt(LoanStatusInfo ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subject);
        dest.writeString(this.merchantNo);
        // flags are passed on so the nested object is written under the same parcel flags as this
        // one.
        dest.writeParcelable(this.ext, flags);
    }

    public static final Parcelable.Creator<ParamsInfo> CREATOR = new Parcelable.Creator<ParamsInfo>() {
        @Override
        public ParamsInfo createFromParcel(Parcel source) {
            return new ParamsInfo(source);
        }

        @Override
        public ParamsInfo[] newArray(int size) {
            return new ParamsInfo[size];
        }
    };
}
