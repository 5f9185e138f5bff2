/*
 * Makes the balance object parcelable so UserCenterInfo can nest it. No field of this class is
 * written or read, so the Parcel constructor consumes no bytes of its own and leaves the enclosing
 * parcel's following fields where UserCenterInfo expects them.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Account balance held by UserCenterInfo. No field of it is read anywhere.
 */
public class AccountBalanceInfo extends ParamsBase implements Parcelable {

    protected AccountBalanceInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    public static final Creator<AccountBalanceInfo> CREATOR = new Creator<AccountBalanceInfo>() {
        @Override
        public AccountBalanceInfo createFromParcel(Parcel in) {
            return new AccountBalanceInfo(in);
        }

        @Override
        public AccountBalanceInfo[] newArray(int size) {
            return new AccountBalanceInfo[size];
        }
    };
}
