/*
 * Models one row of a certification menu: a resource id, a title, a key, the key of the step that
 * must pass first, and five state flags. The flags cover done, chosen, expired, and whether the
 * prior step passed or expired. They are plain settable fields, and nothing here derives one from
 * another. Callers must therefore keep preStepVerified and isPreExpired consistent with the item
 * named by preStepCertificationKey. The object travels through Parcels with a fixed field order.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class CertificateCenterMenuItemInfo extends ParamsBase implements Parcelable {

	private int resId;
	private String title;
	//是否认证
	private boolean isCertificated;
	//前一步认证是否通过
	private boolean preStepVerified;
	//是否选中认证项
	private boolean isChooseCertificate;
	//认证是否过期
	private boolean isExpired;
	//认证项对应的key
	private String key;
	//本认证项里，先前认证要求通过的认证的key
	private String preStepCertificationKey;
	//前一步认证是否处于过期的状态
	private boolean isPreExpired;

	public CertificateCenterMenuItemInfo() {
		super();
	}

	/**
	 * The read order must mirror writeToParcel exactly: an int, a string, four flag bytes, two
	 * strings, then the last flag byte. Each flag is true for any non-zero byte.
	 */
	protected CertificateCenterMenuItemInfo(Parcel in) {
		this.resId = in.readInt();
		this.title = in.readString();
		this.isCertificated = in.readByte()!=0x00;
		this.preStepVerified = in.readByte()!=0x00;
		this.isChooseCertificate = in.readByte()!=0x00;
		this.isExpired = in.readByte()!=0x00;
		this.key = in.readString();
		this.preStepCertificationKey = in.readString();
		this.isPreExpired = in.readByte()!=0x00;
	}

	/**
	 * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
	 * array of null slots.
	 */
	public static final Creator<CertificateCenterMenuItemInfo> CREATOR = new Creator<CertificateCenterMenuItemInfo>() {
		@Override
		public CertificateCenterMenuItemInfo createFromParcel(Parcel in) {
			return new CertificateCenterMenuItemInfo(in);
		}

		@Override
		public CertificateCenterMenuItemInfo[] newArray(int size) {
			return new CertificateCenterMenuItemInfo[size];
		}
	};

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCertificated() {
		return isCertificated;
	}

	/**
	 * Setters for is-prefixed fields drop the prefix in their names, for example setCertificated
	 * writes isCertificated.
	 */
	public void setCertificated(boolean certificated) {
		isCertificated = certificated;
	}

	public boolean isPreStepVerified() {
		return preStepVerified;
	}

	public void setPreStepVerified(boolean preStepVerified) {
		this.preStepVerified = preStepVerified;
	}

	public boolean isChooseCertificate() {
		return isChooseCertificate;
	}

	public void setChooseCertificate(boolean chooseCertificate) {
		isChooseCertificate = chooseCertificate;
	}

	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean expired) {
		isExpired = expired;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPreStepCertificationKey() {
		return preStepCertificationKey;
	}

	public void setPreStepCertificationKey(String preStepCertificationKey) {
		this.preStepCertificationKey = preStepCertificationKey;
	}

	public boolean isPreExpired() {
		return isPreExpired;
	}

	public void setPreExpired(boolean preExpired) {
		isPreExpired = preExpired;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is written as 0x01 or 0x00 so the constructor's !=0x00 test restores it.
		// Moving isPreExpired earlier would misalign every later read.
		dest.writeInt(resId);
		dest.writeString(title);
		dest.writeByte((byte) (isCertificated ? 0x01 : 0x00));
		dest.writeByte((byte) (preStepVerified ? 0x01 : 0x00));
		dest.writeByte((byte) (isChooseCertificate ? 0x01 : 0x00));
		dest.writeByte((byte) (isExpired ? 0x01 : 0x00));
		dest.writeString(key);
		dest.writeString(preStepCertificationKey);
		dest.writeByte((byte) (isPreExpired ? 0x01 : 0x00));
	}
}
