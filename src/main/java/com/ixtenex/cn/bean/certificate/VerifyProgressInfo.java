/*
 * Records five yes/no flags, operators, bankCard, profile, realName and zhiMa, each false until
 * its setter is called. writeToParcel stores one byte per flag, and the Parcel constructor,
 * reached through CREATOR, reads the five bytes back in the same order. VerifyProgressInfoWrap
 * nests two of these objects.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class VerifyProgressInfo extends ParamsBase implements Parcelable {

    private boolean operators;
    private boolean bankCard;
    private boolean profile;
    private boolean realName;
    private boolean zhiMa;

    public VerifyProgressInfo() {
    }

    public boolean isOperators() {
        return operators;
    }

    public void setOperators(boolean operators) {
        this.operators = operators;
    }

    public boolean isBankCard() {
        return bankCard;
    }

    public void setBankCard(boolean bankCard) {
        this.bankCard = bankCard;
    }

    public boolean isProfile() {
        return profile;
    }

    public void setProfile(boolean profile) {
        this.profile = profile;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isZhiMa() {
        return zhiMa;
    }

    public void setZhiMa(boolean zhiMa) {
        this.zhiMa = zhiMa;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five bytes go out in a fixed order that the Parcel constructor repeats. With only
        // bankCard true, the parcel holds 0, 1, 0, 0, 0.
        dest.writeByte(this.operators ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bankCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.profile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.realName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.zhiMa ? (byte) 1 : (byte) 0);
    }

    protected VerifyProgressInfo(Parcel in) {
        // A nonzero byte reads as true. Adding a flag needs a matching write and read at the same
        // position on both sides.
        this.operators = in.readByte() != 0;
        this.bankCard = in.readByte() != 0;
        this.profile = in.readByte() != 0;
        this.realName = in.readByte() != 0;
        this.zhiMa = in.readByte() != 0;
    }

    public static final Creator<VerifyProgressInfo> CREATOR = new Creator<VerifyProgressInfo>() {
        @Override
        public VerifyProgressInfo createFromParcel(Parcel source) {
            return new VerifyProgressInfo(source);
        }

        @Override
        public VerifyProgressInfo[] newArray(int size) {
            return new VerifyProgressInfo[size];
        }
    };
}
