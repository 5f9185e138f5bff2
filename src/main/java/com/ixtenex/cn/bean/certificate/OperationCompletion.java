/*
 * Carries two yes/no flags, jd and taobao, which default to false and are changed through setters.
 * The parcel form is two bytes that writeToParcel writes and the Parcel constructor reads in the
 * same order, jd first, so a rebuilt object holds the same two values.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * 认证状态返回对象中的taobao和jd认证状态
 */
public class OperationCompletion extends ParamsBase implements Parcelable {
    private boolean jd;
    private boolean taobao;

    public OperationCompletion() {
    }

    public boolean isJd() {
        return jd;
    }

    public void setJd(boolean jd) {
        this.jd = jd;
    }

    public boolean isTaobao() {
        return taobao;
    }

    public void setTaobao(boolean taobao) {
        this.taobao = taobao;
    }

    @Override
    public String toString() {
        return "OperationCompletion{" +
                "jd=" + jd +
                ", taobao=" + taobao +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false. With jd true and taobao
        // false, the parcel holds 1 then 0.
        dest.writeByte(this.jd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.taobao ? (byte) 1 : (byte) 0);
    }

    protected OperationCompletion(Parcel in) {
        // Any nonzero byte reads as true. These two reads must stay in write order, or the two
        // flags swap.
        this.jd = in.readByte() != 0;
        this.taobao = in.readByte() != 0;
    }

    public static final Creator<OperationCompletion> CREATOR = new Creator<OperationCompletion>() {
        @Override
        public OperationCompletion createFromParcel(Parcel source) {
            return new OperationCompletion(source);
        }

        @Override
        public OperationCompletion[] newArray(int size) {
            return new OperationCompletion[size];
        }
    };
}
