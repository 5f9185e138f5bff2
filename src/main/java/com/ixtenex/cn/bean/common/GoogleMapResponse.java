/*
 * Wraps a list of AddressComponentsInfo results together with a status string, and isSuccess
 * reports whether that status is exactly "OK". The object is Parcelable: it writes results then
 * status, and the Parcel constructor reads them back in that order.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

public class GoogleMapResponse extends ParamsBase implements Parcelable {

    private ArrayList<AddressComponentsInfo> results;
    private String status;

    public GoogleMapResponse() {
    }

    public ArrayList<AddressComponentsInfo> getResults() {
        return results;
    }

    public void setResults(ArrayList<AddressComponentsInfo> results) {
        this.results = results;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.results);
        dest.writeString(this.status);
    }

    protected GoogleMapResponse(Parcel in) {
        // AddressComponentsInfo.CREATOR rebuilds each result, and it in turn rebuilds that
        // result's own component list.
        this.results = in.createTypedArrayList(AddressComponentsInfo.CREATOR);
        this.status = in.readString();
    }

    public boolean isSuccess() {
        // The check is case-sensitive and null-tolerant, so a status of "ok" or null makes this
        // false.
        return "OK".equals(status);
    }

    public static final Parcelable.Creator<GoogleMapResponse> CREATOR = new Parcelable.Creator<GoogleMapResponse>() {
        @Override
        public GoogleMapResponse createFromParcel(Parcel source) {
            return new GoogleMapResponse(source);
        }

        @Override
        public GoogleMapResponse[] newArray(int size) {
            return new GoogleMapResponse[size];
        }
    };
}
