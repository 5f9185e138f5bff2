/*
 * Carries three flags for one certification item and moves them between Android components as a
 * Parcel. Each flag travels as one byte, and the Parcel constructor reads the bytes back in the
 * same order that writeToParcel writes them.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * State of one certification item: passed, expired, and discard (the item is not offered).
 */
public class CertificationRetInfo extends ParamsBase implements Parcelable {

    private boolean passed;
    private boolean expired;
    private boolean discard;

    public CertificationRetInfo() {
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isDiscard() {
        return discard;
    }

    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 for true and 0 for false; for passed true, expired false
     * and discard true, the parcel holds 1, 0, 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.passed ? 1 : 0));
        dest.writeByte((byte) (this.expired ? 1 : 0));
        dest.writeByte((byte) (this.discard ? 1 : 0));
    }

    protected CertificationRetInfo(Parcel in) {
        // Any nonzero byte reads as true. The three reads must stay in the write order: all three
        // are bytes, so a swap would go unnoticed.
        this.passed = in.readByte() != 0;
        this.expired = in.readByte() != 0;
        this.discard = in.readByte() != 0;
    }

    public static final Creator<CertificationRetInfo> CREATOR = new Creator<CertificationRetInfo>() {
        @Override
        public CertificationRetInfo createFromParcel(Parcel source) {
            return new CertificationRetInfo(source);
        }

        @Override
        public CertificationRetInfo[] newArray(int size) {
            return new CertificationRetInfo[size];
        }
    };
}
