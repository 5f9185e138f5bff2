/*
 * Holds four CertificationCollectionInfo references named all, cleaned, origin and steps, each
 * assigned through its own setter and read through its own getter. toString prints all four
 * together, and a CREATOR lets the Android parceling framework rebuild instances through the
 * Parcel constructor. After the no-argument constructor every reference starts as null until a
 * setter assigns it.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class CertificationRequiredInfo extends ParamsBase implements Parcelable {

    private CertificationCollectionInfo all;
    private CertificationCollectionInfo cleaned;
    private CertificationCollectionInfo origin;
    private CertificationCollectionInfo steps;

    public CertificationRequiredInfo() {
    }

    public CertificationCollectionInfo getAll() {
        return all;
    }

    public void setAll(CertificationCollectionInfo all) {
        this.all = all;
    }

    public CertificationCollectionInfo getCleaned() {
        return cleaned;
    }

    public void setCleaned(CertificationCollectionInfo cleaned) {
        this.cleaned = cleaned;
    }

    public CertificationCollectionInfo getOrigin() {
        return origin;
    }

    public void setOrigin(CertificationCollectionInfo origin) {
        this.origin = origin;
    }

    public CertificationCollectionInfo getSteps() {
        return steps;
    }

    public void setSteps(CertificationCollectionInfo steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        // String concatenation calls each nested object's own toString, and a null reference
        // prints as the word null instead of throwing.
        return "CertificationRequiredInfo{" +
                "all=" + all +
                ", cleaned=" + cleaned +
                ", origin=" + origin +
                ", steps=" + steps +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel form holds no file descriptors.
        return 0;
    }

    // No fields are written to the parcel.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }

    // No fields are read from the parcel.
    protected CertificationRequiredInfo(Parcel in) {

    }

    /**
     * CREATOR is the static field the parceling framework looks up by name. createFromParcel hands
     * off to the Parcel constructor, and newArray only allocates an array of the requested size
     * filled with nulls.
     */
    public static final Creator<CertificationRequiredInfo> CREATOR = new Creator<CertificationRequiredInfo>() {
        @Override
        public CertificationRequiredInfo createFromParcel(Parcel source) {
            return new CertificationRequiredInfo(source);
        }

        @Override
        public CertificationRequiredInfo[] newArray(int size) {
            return new CertificationRequiredInfo[size];
        }
    };

}
