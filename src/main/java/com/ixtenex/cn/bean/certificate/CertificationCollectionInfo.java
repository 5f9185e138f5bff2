/*
 * Groups thirteen CertificationRetInfo results, one per certification item, with two integer
 * counters, total and passed, and carries them across Android Parcels. CertificationCompletionInfo
 * reads realName, bankCard, profile, zhiMa and operators from this object to decide whether
 * certification is done; its check does not use the other items. total and passed are independent
 * fields: nothing here counts the items or checks that passed stays within total. Reads and writes
 * follow one positional layout of thirteen nested parcelables followed by two ints.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class CertificationCollectionInfo extends ParamsBase implements Parcelable {

	private CertificationRetInfo realName;
	private CertificationRetInfo faceIdentity;
	private CertificationRetInfo bankCard;
	private CertificationRetInfo profile;
	private CertificationRetInfo zhiMa;
	private CertificationRetInfo personalCredit;
	private CertificationRetInfo operators;
	private CertificationRetInfo base;
	private CertificationRetInfo residence;
	private CertificationRetInfo job;
	private CertificationRetInfo contact;
	/**
	 * jd and taobao also appear in CertificationOptionalInfo. The two objects hold separate
	 * references, and nothing here keeps them in step.
	 */
	private CertificationRetInfo jd;
	private CertificationRetInfo taobao;
	private int total;
	private int passed;

	protected CertificationCollectionInfo(Parcel in) {
		// Each nested item is read with CertificationRetInfo's class loader, which readParcelable
		// uses to load the class named in the Parcel. An item written as null by writeParcelable
		// comes back as null.
		this.realName = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.faceIdentity = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.bankCard = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.profile = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.zhiMa = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.personalCredit = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.operators = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.base = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.residence = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.job = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.contact = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.jd = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		this.taobao = in.readParcelable(CertificationRetInfo.class.getClassLoader());
		// The two counters follow all thirteen items, matching their position after the last
		// writeParcelable. Reading them any earlier would pick up bytes belonging to a nested
		// item.
		this.total = in.readInt();
		this.passed = in.readInt();
	}

	/**
	 * createFromParcel delegates to the protected constructor, the only constructor declared in
	 * this class.
	 */
	public static final Creator<CertificationCollectionInfo> CREATOR = new Creator<CertificationCollectionInfo>() {
		@Override
		public CertificationCollectionInfo createFromParcel(Parcel in) {
			return new CertificationCollectionInfo(in);
		}

		@Override
		public CertificationCollectionInfo[] newArray(int size) {
			return new CertificationCollectionInfo[size];
		}
	};

	public CertificationRetInfo getRealName() {
		return realName;
	}

	public void setRealName(CertificationRetInfo realName) {
		this.realName = realName;
	}

	public CertificationRetInfo getFaceIdentity() {
		return faceIdentity;
	}

	public void setFaceIdentity(CertificationRetInfo faceIdentity) {
		this.faceIdentity = faceIdentity;
	}

	public CertificationRetInfo getBankCard() {
		return bankCard;
	}

	public void setBankCard(CertificationRetInfo bankCard) {
		this.bankCard = bankCard;
	}

	public CertificationRetInfo getProfile() {
		return profile;
	}

	public void setProfile(CertificationRetInfo profile) {
		this.profile = profile;
	}

	public CertificationRetInfo getZhiMa() {
		return zhiMa;
	}

	public void setZhiMa(CertificationRetInfo zhiMa) {
		this.zhiMa = zhiMa;
	}

	public CertificationRetInfo getPersonalCredit() {
		return personalCredit;
	}

	public void setPersonalCredit(CertificationRetInfo personalCredit) {
		this.personalCredit = personalCredit;
	}

	public CertificationRetInfo getOperators() {
		return operators;
	}

	public void setOperators(CertificationRetInfo operators) {
		this.operators = operators;
	}

	public CertificationRetInfo getBase() {
		return base;
	}

	public void setBase(CertificationRetInfo base) {
		this.base = base;
	}

	public CertificationRetInfo getResidence() {
		return residence;
	}

	public void setResidence(CertificationRetInfo residence) {
		this.residence = residence;
	}

	public CertificationRetInfo getJob() {
		return job;
	}

	public void setJob(CertificationRetInfo job) {
		this.job = job;
	}

	public CertificationRetInfo getContact() {
		return contact;
	}

	public void setContact(CertificationRetInfo contact) {
		this.contact = contact;
	}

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

	/**
	 * total is whatever was set or parcelled; it is not derived from how many of the thirteen
	 * items are non-null.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * passed is also stored as given, so setting passed to 7 while total is 5 is accepted
	 * unchanged.
	 */
	public int getPassed() {
		return passed;
	}

	public void setPassed(int passed) {
		this.passed = passed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores each item's class name ahead of its own fields. This sequence is
		// the contract with the Parcel constructor, item by item, so the two must change together.
		dest.writeParcelable(realName, flags);
		dest.writeParcelable(faceIdentity, flags);
		dest.writeParcelable(bankCard, flags);
		dest.writeParcelable(profile, flags);
		dest.writeParcelable(zhiMa, flags);
		dest.writeParcelable(personalCredit, flags);
		dest.writeParcelable(operators, flags);
		dest.writeParcelable(base, flags);
		dest.writeParcelable(residence, flags);
		dest.writeParcelable(job, flags);
		dest.writeParcelable(contact, flags);
		dest.writeParcelable(jd, flags);
		dest.writeParcelable(taobao, flags);
		dest.writeInt(total);
		dest.writeInt(passed);
	}
}
