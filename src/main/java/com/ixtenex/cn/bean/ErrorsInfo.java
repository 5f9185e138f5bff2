/*
 * One parameter-level error entry, a parameter name paired with its message, which ErrorInfo keeps
 * in a list and parcels through CREATOR.
 */
package com.ixtenex.cn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class ErrorsInfo extends ParamsBase implements Parcelable{
	private String parameter;
	private String message;

	public ErrorsInfo() {
		super();
	}

	/**
	 * Reads parameter first and message second, the same order writeToParcel writes them. Swapping
	 * either side would swap the two strings on arrival.
	 */
	protected ErrorsInfo(Parcel in) {
		this.parameter = in.readString();
		this.message = in.readString();
	}

	public static final Creator<ErrorsInfo> CREATOR = new Creator<ErrorsInfo>() {
		@Override
		public ErrorsInfo createFromParcel(Parcel in) {
			return new ErrorsInfo(in);
		}

		@Override
		public ErrorsInfo[] newArray(int size) {
			return new ErrorsInfo[size];
		}
	};

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(parameter);
		dest.writeString(message);
	}

	@Override
	public String toString() {
		// Null fields print as the word null inside the quotes, for example parameter='null'.
		return "ErrorsInfo{" + "parameter='" + parameter + '\'' + ", message='"
				+ message + '\'' + '}';
	}
}
