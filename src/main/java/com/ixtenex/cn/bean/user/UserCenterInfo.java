/*
 * Holds what the user center shows: verification progress, counts of loans in progress and unread
 * messages, the user, credit line, balance and admittance progress. It can be carried as a
 * Parcelable: writeToParcel writes the fields and the Parcel constructor reads them back in the
 * same order, with CREATOR calling that constructor. getName, getPhone and getIdCard read through
 * the nested user and return null when a link is missing.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.certificate.VerifyProgressInfoWrap;
import com.ixtenex.cn.bean.loan.AdmittanceProgressInfo;
import com.ixtenex.cn.bean.loan.CreditLineInfo;

/**
 * Groups the nested objects and counters shown in the user center. Nested objects go through
 * writeParcelable, so any of them may be null and is restored as null.
 */
public class UserCenterInfo extends ParamsBase implements Parcelable {
private VerifyProgressInfoWrap completion;
private int inLoanCount;
private int unreadMessageCount;
private UserInfo user;
private CreditLineInfo creditLine;
private AccountBalanceInfo balance;
private AdmittanceProgressInfo admittanceProgress;

public UserCenterInfo() {

}

/**
 * Reads in the same order writeToParcel writes: completion, the two counts, then user, creditLine,
 * balance and admittanceProgress. Changing the order on one side only shifts every later value, so
 * both methods must change together.
 */
protected UserCenterInfo(Parcel in) {
    completion = in.readParcelable(VerifyProgressInfoWrap.class.getClassLoader());
    inLoanCount = in.readInt();
    unreadMessageCount = in.readInt();
    user = in.readParcelable(UserInfo.class.getClassLoader());
    creditLine = in.readParcelable(CreditLineInfo.class.getClassLoader());
    balance = in.readParcelable(AccountBalanceInfo.class.getClassLoader());
    admittanceProgress = in.readParcelable(AdmittanceProgressInfo.class.getClassLoader());
}

public VerifyProgressInfoWrap getCompletion() {
    return completion;
}

public void setCompletion(VerifyProgressInfoWrap completion) {
    this.completion = completion;
}

public int getInLoanCount() {
    return inLoanCount;
}

public void setInLoanCount(int inLoanCount) {
    this.inLoanCount = inLoanCount;
}

public int getUnreadMessageCount() {
    return unreadMessageCount;
}

public void setUnreadMessageCount(int unreadMessageCount) {
    this.unreadMessageCount = unreadMessageCount;
}

public UserInfo getUser() {
    return user;
}

public void setUser(UserInfo user) {
    this.user = user;
}

public CreditLineInfo getCreditLine() {
    return creditLine;
}

public void setCreditLine(CreditLineInfo creditLine) {
    this.creditLine = creditLine;
}

public AccountBalanceInfo getBalance() {
    return balance;
}

public void setBalance(AccountBalanceInfo balance) {
    this.balance = balance;
}

/**
 * The user's real name, from the verified identity; null while the user is not verified.
 */
public String getName() {
    UserIdentityInfo identity = getIdentity();
    return identity != null ? identity.getName() : null;
}

/**
 * Null only when no user is set; unlike the name and ID card, it does not depend on a verified
 * identity.
 */
public String getPhone() {
    return user != null ? user.getPhone() : null;
}

/**
 * The ID-card number from the verified identity; null while the user is not verified.
 */
public String getIdCard() {
    UserIdentityInfo identity = getIdentity();
    return identity != null ? identity.getIdCard() : null;
}

/**
 * Returns null when the user is missing or has no identity info, so getName and getIdCard return
 * null on partial data instead of throwing.
 */
private UserIdentityInfo getIdentity() {
    return user != null ? user.getUserProfileIdentityInfo() : null;
}

public AdmittanceProgressInfo getAdmittanceProgress() {
    return admittanceProgress;
}

public void setAdmittanceProgress(AdmittanceProgressInfo admittanceProgress) {
    this.admittanceProgress = admittanceProgress;
}

@Override
public int describeContents() {
    // Returns 0 because no file descriptors are written.
    return 0;
}

@Override
public void writeToParcel(Parcel parcel, int i) {
    // The flags i are passed to each nested writeParcelable so the nested objects are written with
    // the same flags.
    parcel.writeParcelable(completion, i);
    parcel.writeInt(inLoanCount);
    parcel.writeInt(unreadMessageCount);
    parcel.writeParcelable(user, i);
    parcel.writeParcelable(creditLine, i);
    parcel.writeParcelable(balance, i);
    parcel.writeParcelable(admittanceProgress, i);
}

/**
 * Android uses this static field to rebuild instances; both callbacks hand off to the helper
 * methods below.
 */
public static final Parcelable.Creator<UserCenterInfo> CREATOR = new Parcelable.Creator<UserCenterInfo>() {

    @Override
    public UserCenterInfo createFromParcel(Parcel source) {
        return readInfo(source);
    }

    @Override
    public UserCenterInfo[] newArray(int size) {
        return createArray(size);
    }

    // Builds the object through the protected Parcel constructor.
    public UserCenterInfo readInfo(Parcel source) {
        return new UserCenterInfo(source);
    }

    public UserCenterInfo[] createArray(int size) {
        return new UserCenterInfo[size];
    }
};
}
