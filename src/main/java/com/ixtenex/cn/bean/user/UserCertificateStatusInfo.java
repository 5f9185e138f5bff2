/*
 * Holds a single boolean flag and round-trips it through an Android Parcel, encoded as one byte.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class UserCertificateStatusInfo extends ParamsBase implements Parcelable {

    private boolean certificationPass;

    /**
     * Fields keep their Java defaults, so certificationPass is false until setCertificationPass is
     * called.
     */
    public UserCertificateStatusInfo() {

    }

    protected UserCertificateStatusInfo(Parcel in) {
        // Reads the byte written by writeToParcel: 1 gives true, 0 gives false, and any other
        // non-zero value would also give true.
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
     * Parcel reconstruction finds this creator by its exact name, so it must remain public static
     * final CREATOR.
     */
    public static final Creator<UserCertificateStatusInfo> CREATOR = new Creator<UserCertificateStatusInfo>() {
        @Override
        public UserCertificateStatusInfo createFromParcel(Parcel in) {
            return new UserCertificateStatusInfo(in);
        }

        @Override
        public UserCertificateStatusInfo[] newArray(int size) {
            return new UserCertificateStatusInfo[size];
        }
    };
}
