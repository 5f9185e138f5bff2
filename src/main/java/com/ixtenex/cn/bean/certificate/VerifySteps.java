/*
 * Records six yes/no flags, the same five as VerifyProgressInfo plus faceIdentity, each false
 * until set. writeToParcel stores one byte per flag, and the Parcel constructor, reached through
 * CREATOR, reads the six bytes in the same order. VerifyProgressInfoWrap nests one instance
 * through writeParcelable, so this layout is also part of that class's parcel.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class VerifySteps extends ParamsBase implements Parcelable {
    private boolean operators;
    private boolean bankCard;
    private boolean profile;
    private boolean realName;
    private boolean zhiMa;
    private boolean faceIdentity;

    public VerifySteps() {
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

    public boolean isFaceIdentity() {
        return faceIdentity;
    }

    public void setFaceIdentity(boolean faceIdentity) {
        this.faceIdentity = faceIdentity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // faceIdentity is written last, after the five flags shared with VerifyProgressInfo. With
        // operators and faceIdentity true, the bytes are 1, 0, 0, 0, 0, 1.
        dest.writeByte(this.operators ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bankCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.profile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.realName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.zhiMa ? (byte) 1 : (byte) 0);
        dest.writeByte(this.faceIdentity ? (byte) 1 : (byte) 0);
    }

    protected VerifySteps(Parcel in) {
        // The reads mirror the write order byte for byte, and any nonzero byte becomes true.
        this.operators = in.readByte() != 0;
        this.bankCard = in.readByte() != 0;
        this.profile = in.readByte() != 0;
        this.realName = in.readByte() != 0;
        this.zhiMa = in.readByte() != 0;
        this.faceIdentity = in.readByte() != 0;
    }

    /**
     * createFromParcel hands off to the Parcel constructor, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<VerifySteps> CREATOR = new Creator<VerifySteps>() {
        @Override
        public VerifySteps createFromParcel(Parcel source) {
            return new VerifySteps(source);
        }

        @Override
        public VerifySteps[] newArray(int size) {
            return new VerifySteps[size];
        }
    };


}
