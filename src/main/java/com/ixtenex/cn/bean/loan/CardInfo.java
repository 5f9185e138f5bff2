package com.ixtenex.cn.bean.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

/**
 * A bound bank card. Travels as the "card_info" extra and inside RepaymentInfo and
 * BindingCardsContent. invalid marks a card that can no longer be used.
 */
public class CardInfo extends ParamsBase implements Parcelable
{
	private String bankCardId;
	private String bankCardNo;
	private String bankCode;
	private String bankName;
	private String cardType;
	private String reservedPhone;
	private boolean invalid;

	/**
	 * A card known only by bank name and number, e.g. the card a picker marks as selected.
	 */
	public CardInfo(String bankName, String bankCardNo)
	{
		this.bankName = bankName;
		this.bankCardNo = bankCardNo;
	}

	public String getBankCardId()
	{
		return bankCardId;
	}

	public String getBankCardNo()
	{
		return bankCardNo;
	}

	public String getBankCode()
	{
		return bankCode;
	}

	public String getBankName()
	{
		return bankName;
	}

	public String getCardType()
	{
		return cardType;
	}

	public String getReservedPhone()
	{
		return reservedPhone;
	}

	public boolean isInvalid()
	{
		return invalid;
	}

	protected CardInfo(Parcel in)
	{
		bankCardId = in.readString();
		bankCardNo = in.readString();
		bankCode = in.readString();
		bankName = in.readString();
		cardType = in.readString();
		reservedPhone = in.readString();
		invalid = in.readByte() != 0;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(bankCardId);
		dest.writeString(bankCardNo);
		dest.writeString(bankCode);
		dest.writeString(bankName);
		dest.writeString(cardType);
		dest.writeString(reservedPhone);
		dest.writeByte((byte) (invalid ? 1 : 0));
	}

	public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>()
	{
		@Override
		public CardInfo createFromParcel(Parcel in)
		{
			return new CardInfo(in);
		}

		@Override
		public CardInfo[] newArray(int size)
		{
			return new CardInfo[size];
		}
	};
}
