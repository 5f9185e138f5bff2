/*
 * Holds five fields of one response: a step code, a message, a phone number, a user id and an
 * optional processing period. It travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, and the platform rebuilds
 * instances through CREATOR.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class AuthCommonResponse extends ParamsBase implements Parcelable {

    private String stepCode;
    private String message;
    private String cellPhoneNumber;
    private String userId;
    /**
     * Boxed Integer, so callers must check it for null before unboxing; assigning a null Integer
     * to an int throws NullPointerException.
     */
    private Integer processingPeriod;

    public AuthCommonResponse() {
    }

    public String getStepCode() {
        return stepCode;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getProcessingPeriod() {
        return processingPeriod;
    }

    public void setProcessingPeriod(Integer processingPeriod) {
        this.processingPeriod = processingPeriod;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Written in this order: stepCode, message, cellPhoneNumber, userId, then processingPeriod as a
     * value, so null stays null. writeString accepts null, and readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stepCode);
        dest.writeString(this.message);
        dest.writeString(this.cellPhoneNumber);
        dest.writeString(this.userId);
        dest.writeValue(this.processingPeriod);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Reordering either side, or adding a field to
     * only one of them, shifts every later read onto the wrong value.
     */
    protected AuthCommonResponse(Parcel in) {
        this.stepCode = in.readString();
        this.message = in.readString();
        this.cellPhoneNumber = in.readString();
        this.userId = in.readString();
        // readValue returns Object, so the cast is needed; a null written by writeValue comes back
        // as null and passes through the cast.
        this.processingPeriod = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The platform looks up this public static field by its name, CREATOR, when unparcelling;
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<AuthCommonResponse> CREATOR = new Creator<AuthCommonResponse>() {
        @Override
        public AuthCommonResponse createFromParcel(Parcel source) {
            return new AuthCommonResponse(source);
        }

        @Override
        public AuthCommonResponse[] newArray(int size) {
            return new AuthCommonResponse[size];
        }
    };
}
