/*
 * Carries the user's verified name and ID-card number between components as a Parcelable;
 * UserCenterInfo reaches it through UserInfo to answer getName and getIdCard. writeToParcel writes
 * name then idCard and the Parcel constructor reads them in the same order; writeString and
 * readString carry null, so an unverified identity round-trips with both fields null.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * The verified identity of a user: real name and ID-card number. Both are null until the user
 * has passed real-name verification.
 */
public class UserIdentityInfo extends ParamsBase implements Parcelable {

    private String name;
    private String idCard;

    protected UserIdentityInfo(Parcel in) {
        name = in.readString();
        idCard = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(idCard);
    }

    public static final Creator<UserIdentityInfo> CREATOR = new Creator<UserIdentityInfo>() {
        @Override
        public UserIdentityInfo createFromParcel(Parcel in) {
            return new UserIdentityInfo(in);
        }

        @Override
        public UserIdentityInfo[] newArray(int size) {
            return new UserIdentityInfo[size];
        }
    };
}
