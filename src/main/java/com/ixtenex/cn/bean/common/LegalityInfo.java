/*
 * Holds five float values labelled ID Photo, Temporary ID Photo, Photocopy, Screen and Edited,
 * filled from JSON and passed between components as a Parcelable. No method combines or compares
 * them. They are only stored, parceled in declaration order and printed by toString.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixtenex.cn.base.ParamsBase;

public class LegalityInfo extends ParamsBase implements Parcelable {
    /**
     * The JSON keys contain spaces, which a Java field name cannot, so the annotations map "ID
     * Photo" onto ID_Photo and "Temporary ID Photo" onto Temporary_ID_Photo.
     */
    @SerializedName("ID Photo")
    private float ID_Photo;
    @SerializedName("Temporary ID Photo")
    private float Temporary_ID_Photo;
    /**
     * These three fields have no annotation, so under Gson's default naming the JSON keys must be
     * Photocopy, Screen and Edited exactly, capital letter included.
     */
    private float Photocopy;
    private float Screen;
    private float Edited;

    public LegalityInfo() {
    }

    public float getID_Photo() {
        return ID_Photo;
    }

    public void setID_Photo(float ID_Photo) {
        this.ID_Photo = ID_Photo;
    }

    public float getTemporary_ID_Photo() {
        return Temporary_ID_Photo;
    }

    public void setTemporary_ID_Photo(float temporary_ID_Photo) {
        Temporary_ID_Photo = temporary_ID_Photo;
    }

    public float getPhotocopy() {
        return Photocopy;
    }

    public void setPhotocopy(float photocopy) {
        Photocopy = photocopy;
    }

    public float getScreen() {
        return Screen;
    }

    public void setScreen(float screen) {
        Screen = screen;
    }

    public float getEdited() {
        return Edited;
    }

    public void setEdited(float edited) {
        Edited = edited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five floats are written in declaration order. Every field is a float, so a mismatch
        // with the reads below would move values between fields without any error.
        dest.writeFloat(this.ID_Photo);
        dest.writeFloat(this.Temporary_ID_Photo);
        dest.writeFloat(this.Photocopy);
        dest.writeFloat(this.Screen);
        dest.writeFloat(this.Edited);
    }

    protected LegalityInfo(Parcel in) {
        this.ID_Photo = in.readFloat();
        this.Temporary_ID_Photo = in.readFloat();
        this.Photocopy = in.readFloat();
        this.Screen = in.readFloat();
        this.Edited = in.readFloat();
    }

    public static final Parcelable.Creator<LegalityInfo> CREATOR = new Parcelable.Creator<LegalityInfo>() {
        @Override
        public LegalityInfo createFromParcel(Parcel source) {
            return new LegalityInfo(source);
        }

        @Override
        public LegalityInfo[] newArray(int size) {
            return new LegalityInfo[size];
        }
    };

    @Override
    public String toString() {
        // Unset fields print as 0.0 because a float field defaults to zero.
        return "LegalityInfo{" +
                "ID_Photo=" + ID_Photo +
                ", Temporary_ID_Photo=" + Temporary_ID_Photo +
                ", Photocopy=" + Photocopy +
                ", Screen=" + Screen +
                ", Edited=" + Edited +
                '}';
    }
}
