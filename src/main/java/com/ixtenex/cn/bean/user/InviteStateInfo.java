/*
 * Holds two integer counters and round-trips them through an Android Parcel. The Parcel
 * constructor reads them back in the order writeToParcel wrote them, and toString renders both
 * values.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class InviteStateInfo extends ParamsBase implements Parcelable {

    private int invitedFriends;
    private int rewardedAmount;

    public InviteStateInfo() {

    }

    /**
     * Reads invitedFriends then rewardedAmount, matching writeToParcel; a Parcel stores no field
     * names, so swapping either side would exchange the two values.
     */
    protected InviteStateInfo(Parcel in) {
        invitedFriends = in.readInt();
        rewardedAmount = in.readInt();
    }

    public int getInvitedFriends() {
        return invitedFriends;
    }

    public void setInvitedFriends(int invitedFriends) {
        this.invitedFriends = invitedFriends;
    }

    public int getRewardedAmount() {
        return rewardedAmount;
    }

    public void setRewardedAmount(int rewardedAmount) {
        this.rewardedAmount = rewardedAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(invitedFriends);
        parcel.writeInt(rewardedAmount);
    }

    /**
     * Parcel reconstruction finds this field by its exact name, so it must stay public static
     * final and named CREATOR.
     */
    public static final Creator<InviteStateInfo> CREATOR = new Creator<InviteStateInfo>() {
        @Override
        public InviteStateInfo createFromParcel(Parcel in) {
            return new InviteStateInfo(in);
        }

        @Override
        public InviteStateInfo[] newArray(int size) {
            return new InviteStateInfo[size];
        }
    };

    @Override
    public String toString() {
        // With 3 and 50 this yields "InviteStateInfo{invitedFriends=3, rewardedAmount=50}".
        return "InviteStateInfo{" +
                "invitedFriends=" + invitedFriends +
                ", rewardedAmount=" + rewardedAmount +
                '}';
    }
}
