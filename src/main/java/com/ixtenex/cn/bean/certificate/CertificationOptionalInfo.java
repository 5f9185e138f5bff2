/*
 * Holds three optional certification results, jd, taobao and creditCard, each a
 * CertificationRetInfo that is set and read through plain accessors. It exposes a CREATOR so
 * Android can rebuild it from a Parcel.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class CertificationOptionalInfo extends ParamsBase implements Parcelable {
	private CertificationRetInfo jd;
	private CertificationRetInfo taobao;
	private CertificationRetInfo creditCard;

	public CertificationOptionalInfo() {
		super();
	}

	protected CertificationOptionalInfo(Parcel in) {
	}

	/**
	 * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
	 * array of null slots of the requested size.
	 */
	public static final Parcelable.Creator<CertificationOptionalInfo> CREATOR = new Parcelable.Creator<CertificationOptionalInfo>() {
		@Override
		public CertificationOptionalInfo createFromParcel(Parcel in) {
			return new CertificationOptionalInfo(in);
		}

		@Override
		public CertificationOptionalInfo[] newArray(int size) {
			return new CertificationOptionalInfo[size];
		}
	};

	public CertificationRetInfo getJd() {
		return jd;
	}

	public void setJd(CertificationRetInfo jd) {
		this.jd = jd;
	}

	public CertificationRetInfo getTaobao() {
		return taobao;
	}

	public void setTaobao(CertificationRetInfo taobao) {
		this.taobao = taobao;
	}

	public CertificationRetInfo getCreditCard() {
		return creditCard;
	}

	/**
	 * Stores the given reference as is, so passing null clears the result.
	 */
	public void setCreditCard(CertificationRetInfo creditCard) {
		this.creditCard = creditCard;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
