/*
 * Bundles a version string with three separate lists of BroadcastInfo named creditLine, loan and
 * rollover, and carries them across Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must agree on the order version, creditLine, loan, rollover.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

public class BroadcastInfoContent extends ParamsBase implements Parcelable {
    private String version;

    /**
     * All three lists share the element type BroadcastInfo. Each getter returns the stored list
     * itself, so a caller's changes to it show up here.
     */
    private ArrayList<BroadcastInfo> creditLine;
    private ArrayList<BroadcastInfo> loan;
    private ArrayList<BroadcastInfo> rollover;

    public BroadcastInfoContent() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<BroadcastInfo> getCreditLine() {
        return creditLine;
    }

    public void setCreditLine(ArrayList<BroadcastInfo> creditLine) {
        this.creditLine = creditLine;
    }

    public ArrayList<BroadcastInfo> getLoan() {
        return loan;
    }

    public void setLoan(ArrayList<BroadcastInfo> loan) {
        this.loan = loan;
    }

    public ArrayList<BroadcastInfo> getRollover() {
        return rollover;
    }

    public void setRollover(ArrayList<BroadcastInfo> rollover) {
        this.rollover = rollover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        // The three lists have the same type, so writing them in a different order from the reads
        // throws nothing; loan entries would just land in creditLine, for example.
        dest.writeTypedList(this.creditLine);
        dest.writeTypedList(this.loan);
        dest.writeTypedList(this.rollover);
    }

    protected BroadcastInfoContent(Parcel in) {
        this.version = in.readString();
        this.creditLine = in.createTypedArrayList(BroadcastInfo.CREATOR);
        this.loan = in.createTypedArrayList(BroadcastInfo.CREATOR);
        this.rollover = in.createTypedArrayList(BroadcastInfo.CREATOR);
    }

    public static final Parcelable.Creator<BroadcastInfoContent> CREATOR = new Parcelable.Creator<BroadcastInfoContent>() {
        @Override
        public BroadcastInfoContent createFromParcel(Parcel source) {
            return new BroadcastInfoContent(source);
        }

        @Override
        public BroadcastInfoContent[] newArray(int size) {
            return new BroadcastInfoContent[size];
        }
    };
}
