/*
 * Holds the long name of one address component, filled from the JSON key long_name, and carries it
 * through a Parcel as a single string.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixtenex.cn.base.ParamsBase;

/**
 * One address component of a reverse-geocoding result, such as a district, city or province.
 */
public class GoogleMapLocInfo extends ParamsBase implements Parcelable {

    /**
     * Gson maps the JSON key long_name onto this field, so renaming the field alone does not
     * change the key.
     */
    @SerializedName("long_name")
    private String longName;

    public String getLongName() {
        return longName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.longName);
    }

    protected GoogleMapLocInfo(Parcel in) {
        // Reads back the one string that writeToParcel wrote; a null name stays null.
        this.longName = in.readString();
    }

    public static final Creator<GoogleMapLocInfo> CREATOR = new Creator<GoogleMapLocInfo>() {
        @Override
        public GoogleMapLocInfo createFromParcel(Parcel source) {
            return new GoogleMapLocInfo(source);
        }

        @Override
        public GoogleMapLocInfo[] newArray(int size) {
            return new GoogleMapLocInfo[size];
        }
    };
}
