/*
 * Holds an error response with a top-level message, a details string and a list of per-parameter
 * ErrorsInfo entries, and carries them across Android Parcels. writeToParcel and the Parcel
 * constructor must handle the same three values in the same order, because the Parcel is read back
 * by position.
 */
package com.ixtenex.cn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

public class ErrorInfo extends ParamsBase implements Parcelable{
	private String message;
	private String details;
	private ArrayList<ErrorsInfo> errors;

	public ErrorInfo() {
		super();
	}

	protected ErrorInfo(Parcel in) {
		this.message = in.readString();
		this.details = in.readString();
		// Rebuilds the list through ErrorsInfo.CREATOR, which pairs with writeTypedList in
		// writeToParcel. A list written as null comes back as null, not as an empty list.
		this.errors = in.createTypedArrayList(ErrorsInfo.CREATOR);
	}

	public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
		@Override
		public ErrorInfo createFromParcel(Parcel in) {
			return new ErrorInfo(in);
		}

		@Override
		public ErrorInfo[] newArray(int size) {
			return new ErrorInfo[size];
		}
	};

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public ArrayList<ErrorsInfo> getErrors() {
		return errors;
	}

	public void setErrors(ArrayList<ErrorsInfo> errors) {
		this.errors = errors;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeString(details);
		dest.writeTypedList(errors);
	}

	@Override
	public String toString() {
		return "ErrorInfo{" + "message='" + message + '\'' + ", details='"
				+ details + '\'' + ", errors=" + errors + '}';
	}
}
