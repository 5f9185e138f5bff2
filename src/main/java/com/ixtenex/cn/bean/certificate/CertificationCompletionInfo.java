/*
 * Pairs a required certification set with an optional one, and decides from the required part
 * alone whether certification is finished. Both halves are nested parcelables, written and read in
 * the order required, then optional.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class CertificationCompletionInfo extends ParamsBase implements Parcelable {

	private CertificationRequiredInfo required;
	private CertificationOptionalInfo optional;

	public CertificationCompletionInfo() {
		super();
	}

	protected CertificationCompletionInfo(Parcel in) {
		// Each half is read with its own class's loader. A half written as null reads back as
		// null, which isCertificationDone then treats as not done.
		this.required = in.readParcelable(CertificationRequiredInfo.class.getClassLoader());
		this.optional = in.readParcelable(CertificationOptionalInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<CertificationCompletionInfo> CREATOR = new Parcelable.Creator<CertificationCompletionInfo>() {
		@Override
		public CertificationCompletionInfo createFromParcel(Parcel in) {
			return new CertificationCompletionInfo(in);
		}

		@Override
		public CertificationCompletionInfo[] newArray(int size) {
			return new CertificationCompletionInfo[size];
		}
	};

	public CertificationRequiredInfo getRequired() {
		return required;
	}

	public void setRequired(CertificationRequiredInfo required) {
		this.required = required;
	}

	public CertificationOptionalInfo getOptional() {
		return optional;
	}

	public void setOptional(CertificationOptionalInfo optional) {
		this.optional = optional;
	}

	@Override
	public String toString() {
		// Nested objects are printed with their own toString, so the output depends on those
		// classes.
		return "CertificationCompletionInfo{" + "required=" + required
				+ ", optional=" + optional + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(required, flags);
		dest.writeParcelable(optional, flags);
	}

	/**
	 * 判断认证是否完成
	 */
	public boolean isCertificationDone(){
		// True only when required and its cleaned collection are both present, and each of
		// realName, bankCard, profile, zhiMa and operators is present and either discarded or
		// passed. Other items in cleaned and everything in optional are not consulted. If
		// required, cleaned or one of those five is null, the result stays false.
		boolean isDone = false;

		// Copies the field into a local of the same name, so the null check and the getCleaned
		// call look at one value.
		CertificationRequiredInfo required = this.required;
		if(required != null) {
			CertificationCollectionInfo cleaned = required.getCleaned();
			if(cleaned != null) {
				CertificationRetInfo realName = cleaned.getRealName();
				CertificationRetInfo profile = cleaned.getProfile();
				CertificationRetInfo bankCard = cleaned.getBankCard();
				CertificationRetInfo zhiMa = cleaned.getZhiMa();
				CertificationRetInfo operators = cleaned.getOperators();
				// Example: realName passed, bankCard discarded, and profile, zhiMa and operators
				// passed gives true. The same set with zhiMa neither discarded nor passed gives
				// false.
				if (realName != null && bankCard != null && profile != null && zhiMa != null && operators != null
						&& (realName.isDiscard()|| realName.isPassed())
						&& (bankCard.isDiscard() || bankCard.isPassed())
						&& (profile.isDiscard() || profile.isPassed())
						&& (zhiMa.isDiscard() || zhiMa.isPassed())
						&& (operators.isDiscard() || operators.isPassed())
						) {
					// Only this branch sets true; every other path returns the initial false.
					isDone = true;
				}
			}
		}

		return isDone;
	}
}
