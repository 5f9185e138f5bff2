/*
 * Holds a status string, a value string and a nested InviteStateInfo, and round-trips all three
 * through an Android Parcel. Both strings are written before the nested object and read back in
 * the same order, with InviteStateInfo rebuilt through its own CREATOR. toString embeds
 * InviteStateInfo's own text.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class UserInvitationCodeInfo extends ParamsBase implements Parcelable {

    private String status;
    private String value;

    private InviteStateInfo inviteState;

    public UserInvitationCodeInfo() {

    }

    protected UserInvitationCodeInfo(Parcel in) {
        status = in.readString();
        value = in.readString();
        // A null inviteState round-trips as null, because writeParcelable records a null marker
        // that readParcelable turns back into null.
        inviteState = in.readParcelable(InviteStateInfo.class.getClassLoader());
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public InviteStateInfo getInviteState() {
        return inviteState;
    }

    public void setInviteState(InviteStateInfo inviteState) {
        this.inviteState = inviteState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(status);
        parcel.writeString(value);
        // Must stay last so it matches the read order in the Parcel constructor.
        parcel.writeParcelable(inviteState, i);
    }

    public static final Creator<UserInvitationCodeInfo> CREATOR = new Creator<UserInvitationCodeInfo>() {
        @Override
        public UserInvitationCodeInfo createFromParcel(Parcel in) {
            return new UserInvitationCodeInfo(in);
        }

        @Override
        public UserInvitationCodeInfo[] newArray(int size) {
            return new UserInvitationCodeInfo[size];
        }
    };

    @Override
    public String toString() {
        // With status "1", value "AB", 3 invited friends and a rewarded amount of 50, this returns
        // "UserInvitationCodeInfo{status='1', value='AB',
        // inviteState=InviteStateInfo{invitedFriends=3, rewardedAmount=50}}"; a null inviteState
        // prints as inviteState=null.
        return "UserInvitationCodeInfo{" +
                "status='" + status + '\'' +
                ", value='" + value + '\'' +
                ", inviteState=" + inviteState +
                '}';
    }
}
