/*
 * Holds nine string fields about a residence and a contact number, with plain accessors, and
 * serializes them to an Android Parcel. The Parcel constructor reads the strings in the order
 * writeToParcel writes them, residenceStatus first and telephone last, because a Parcel keeps no
 * field names. Values are stored as given, so null and any text pass through unchanged.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class LiveInfo extends ParamsBase implements Parcelable {
    private String residenceStatus;
    /**
     * status takes the second slot in the Parcel layout, between residenceStatus and
     * residenceProvince; it must keep that slot on both sides if fields are reordered.
     */
    private String status;
    private String residenceProvince;
    private String residenceCity;
    private String residenceArea;
    private String residenceAddress;
    private String yearsOfResidence;
    private String areaCode;
    private String telephone;

    public LiveInfo() {
    }

    /**
     * Reads nine strings by position; each readString must line up with the writeString at the
     * same index, or every later field receives its neighbour's text.
     */
    protected LiveInfo(Parcel in) {
        residenceStatus = in.readString();
        status = in.readString();
        residenceProvince = in.readString();
        residenceCity = in.readString();
        residenceArea = in.readString();
        residenceAddress = in.readString();
        yearsOfResidence = in.readString();
        areaCode = in.readString();
        telephone = in.readString();
    }

    public String getResidenceStatus() {
        return residenceStatus;
    }

    public void setResidenceStatus(String residenceStatus) {
        this.residenceStatus = residenceStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResidenceProvince() {
        return residenceProvince;
    }

    public void setResidenceProvince(String residenceProvince) {
        this.residenceProvince = residenceProvince;
    }

    public String getResidenceCity() {
        return residenceCity;
    }

    public void setResidenceCity(String residenceCity) {
        this.residenceCity = residenceCity;
    }

    public String getResidenceArea() {
        return residenceArea;
    }

    public void setResidenceArea(String residenceArea) {
        this.residenceArea = residenceArea;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    /**
     * yearsOfResidence is text, not a number, so callers must parse it and cope with null or
     * non-numeric values.
     */
    public String getYearsOfResidence() {
        return yearsOfResidence;
    }

    public void setYearsOfResidence(String yearsOfResidence) {
        this.yearsOfResidence = yearsOfResidence;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(residenceStatus);
        parcel.writeString(status);
        parcel.writeString(residenceProvince);
        parcel.writeString(residenceCity);
        parcel.writeString(residenceArea);
        parcel.writeString(residenceAddress);
        parcel.writeString(yearsOfResidence);
        parcel.writeString(areaCode);
        parcel.writeString(telephone);
    }

    /**
     * Must stay public static final and named CREATOR so Parcel reconstruction can find it.
     */
    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            return new LiveInfo(in);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };

}
