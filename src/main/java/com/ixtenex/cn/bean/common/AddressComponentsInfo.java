/*
 * Holds one address result: a list of GoogleMapLocInfo parts and one formatted address string.
 * Gson annotations map these from the JSON keys address_components and formatted_address. It also
 * moves between Android components as a Parcelable: writeToParcel writes the fields, and the
 * protected Parcel constructor rebuilds them in the same order.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

public class AddressComponentsInfo extends ParamsBase implements Parcelable {

    @SerializedName("address_components")
    ArrayList<GoogleMapLocInfo> addressComponents;
    @SerializedName("formatted_address")
    String formattedAddress;

    public AddressComponentsInfo() {
    }

    public ArrayList<GoogleMapLocInfo> getAddressComponents() {
        return addressComponents;
    }

    public void setAddressComponents(ArrayList<GoogleMapLocInfo> addressComponents) {
        this.addressComponents = addressComponents;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the string second, and the Parcel constructor reads them in that
        // order. A null list is written as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.addressComponents);
        dest.writeString(this.formattedAddress);
    }

    protected AddressComponentsInfo(Parcel in) {
        // GoogleMapLocInfo.CREATOR rebuilds each element, so the restored list holds
        // GoogleMapLocInfo objects.
        this.addressComponents = in.createTypedArrayList(GoogleMapLocInfo.CREATOR);
        this.formattedAddress = in.readString();
    }

    public static final Parcelable.Creator<AddressComponentsInfo> CREATOR = new Parcelable.Creator<AddressComponentsInfo>() {
        @Override
        public AddressComponentsInfo createFromParcel(Parcel source) {
            return new AddressComponentsInfo(source);
        }

        @Override
        public AddressComponentsInfo[] newArray(int size) {
            return new AddressComponentsInfo[size];
        }
    };
}
