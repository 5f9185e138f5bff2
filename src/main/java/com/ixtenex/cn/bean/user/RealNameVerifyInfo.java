/*
 * Wraps a single boolean flag and round-trips it through an Android Parcel as one byte.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class RealNameVerifyInfo extends ParamsBase implements Parcelable {

    private boolean certificationPass;

    /**
     * certificationPass starts at the Java default of false until it is set.
     */
    public RealNameVerifyInfo() {

    }

    protected RealNameVerifyInfo(Parcel in) {
        // Any non-zero byte reads back as true; writeToParcel only writes 1 for true and 0 for
        // false.
        certificationPass = in.readByte() != 0;
    }

    public boolean isCertificationPass() {
        return certificationPass;
    }

    public void setCertificationPass(boolean certificationPass) {
        this.certificationPass = certificationPass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (certificationPass ? 1 : 0));
    }

    /**
     * Rebuilds the flag through the protected Parcel constructor; it must keep this exact public
     * static final name.
     */
    public static final Creator<RealNameVerifyInfo> CREATOR = new Creator<RealNameVerifyInfo>() {
        @Override
        public RealNameVerifyInfo createFromParcel(Parcel in) {
            return new RealNameVerifyInfo(in);
        }

        @Override
        public RealNameVerifyInfo[] newArray(int size) {
            return new RealNameVerifyInfo[size];
        }
    };
}
