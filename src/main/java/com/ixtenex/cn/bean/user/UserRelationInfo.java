/*
 * Represents an emergency contact that is either built empty and filled through setters for
 * submitRelatives, or rebuilt from a Parcel through CREATOR. writeToParcel writes relation, name
 * and telephone in that order, and the Parcel constructor reads them back in the same order, so
 * adding a field means changing both places at the same position.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * One emergency contact: the relation to the user, the contact's name and telephone. Fetched in
 * ProfileInfo's relatives and sent back by submitRelatives.
 */
public class UserRelationInfo extends ParamsBase implements Parcelable {

    private String relation;
    private String name;
    private String telephone;

    /**
     * Public no-argument constructor for building a contact to submit; every field stays null
     * until its setter runs.
     */
    public UserRelationInfo() {
    }

    protected UserRelationInfo(Parcel in) {
        relation = in.readString();
        name = in.readString();
        telephone = in.readString();
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null string is written as a null marker and reads back as null.
        parcel.writeString(relation);
        parcel.writeString(name);
        parcel.writeString(telephone);
    }

    public static final Creator<UserRelationInfo> CREATOR = new Creator<UserRelationInfo>() {
        @Override
        public UserRelationInfo createFromParcel(Parcel in) {
            return new UserRelationInfo(in);
        }

        @Override
        public UserRelationInfo[] newArray(int size) {
            return new UserRelationInfo[size];
        }
    };
}
