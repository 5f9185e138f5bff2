/*
 * A Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two always stay in step.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * One entry of BroadcastInfoContent's lists. No field of it is read anywhere.
 */
public class BroadcastInfo extends ParamsBase implements Parcelable {

    /**
     * Reads nothing, matching the empty writeToParcel; any field added here must be written and
     * read at the same position.
     */
    protected BroadcastInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BroadcastInfo> CREATOR = new Creator<BroadcastInfo>() {
        @Override
        public BroadcastInfo createFromParcel(Parcel source) {
            return new BroadcastInfo(source);
        }

        @Override
        public BroadcastInfo[] newArray(int size) {
            return new BroadcastInfo[size];
        }
    };
}
