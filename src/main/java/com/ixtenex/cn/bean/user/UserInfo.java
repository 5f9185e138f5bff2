/*
 * Groups four strings with a nested UserIdentityInfo and flattens the whole tree into an Android
 * Parcel. writeToParcel writes the strings first and the nested object last. The Parcel
 * constructor reads them back in that same order and loads the nested object with
 * UserIdentityInfo's class loader. The nested object may be null; writeParcelable records a null
 * marker and readParcelable turns it back into null.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class UserInfo extends ParamsBase implements Parcelable {

    private String cellphoneOperators;
    private String cellphoneOperatorsContact;
    private String phone;
    private String status;
    private UserIdentityInfo userProfileIdentityInfo;

    public UserInfo() {

    }

    /**
     * Reads four strings, then the nested object, matching writeToParcel; any mismatch shifts
     * every later value into the wrong field.
     */
    protected UserInfo(Parcel in) {
        cellphoneOperators = in.readString();
        cellphoneOperatorsContact = in.readString();
        phone = in.readString();
        status = in.readString();
        // Passing UserIdentityInfo's class loader lets the Parcel instantiate that type when
        // reading; a null entry yields null.
        userProfileIdentityInfo = in.readParcelable(UserIdentityInfo.class.getClassLoader());
    }

    public String getCellphoneOperators() {
        return cellphoneOperators;
    }

    public void setCellphoneOperators(String cellphoneOperators) {
        this.cellphoneOperators = cellphoneOperators;
    }

    public String getCellphoneOperatorsContact() {
        return cellphoneOperatorsContact;
    }

    public void setCellphoneOperatorsContact(String cellphoneOperatorsContact) {
        this.cellphoneOperatorsContact = cellphoneOperatorsContact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserIdentityInfo getUserProfileIdentityInfo() {
        return userProfileIdentityInfo;
    }

    public void setUserProfileIdentityInfo(UserIdentityInfo userProfileIdentityInfo) {
        this.userProfileIdentityInfo = userProfileIdentityInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cellphoneOperators);
        parcel.writeString(cellphoneOperatorsContact);
        parcel.writeString(phone);
        parcel.writeString(status);
        // Passes the same flags on, so the nested object is written under the caller's options.
        parcel.writeParcelable(userProfileIdentityInfo, i);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
