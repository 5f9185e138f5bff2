/*
 * Describes a product offer with identifiers, integer sizing fields, two boolean flags, type
 * strings and three double totals, and passes it between Android components as a Parcel. Values
 * are set and read through plain accessors with no checks or computation, so totals such as
 * totalRepayable hold only what a caller stored. The Parcel constructor and writeToParcel share
 * one fixed layout of sixteen values, written and read by position. Adding, removing or reordering
 * a field means changing both in step.
 */
package com.ixtenex.cn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class ProductInfo extends ParamsBase implements Parcelable{

	private String id;
	private String code;
	private String category;
	private String name;
	private int capital;
	private int amount;
	private int period;
	private boolean cutInterest;
	private int rollOver;
	private String repaymentType;
	private String interestCalculationType;
	private int version;
	private boolean status;
	/**
	 * These totals are doubles and keep binary rounding, so a sum such as 0.1 + 0.2 gives
	 * 0.30000000000000004, not 0.3.
	 */
	private double totalCharge;
	private double interest;
	private double totalRepayable;

	public ProductInfo() {
		super();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. The layout is four strings,
	 * three ints, a flag byte, an int, two strings, an int, a flag byte and then three doubles.
	 */
	protected ProductInfo(Parcel in) {
		this.id = in.readString();
		this.code = in.readString();
		this.category = in.readString();
		this.name = in.readString();
		this.capital = in.readInt();
		this.amount = in.readInt();
		this.period = in.readInt();
		// Each flag travels as one byte, and any non-zero byte reads back as true, so 0x01 gives
		// true and 0x00 gives false.
		this.cutInterest = in.readByte()!=0x00;
		this.rollOver = in.readInt();
		this.repaymentType = in.readString();
		this.interestCalculationType = in.readString();
		this.version = in.readInt();
		this.status = in.readByte()!=0x00;
		this.totalCharge = in.readDouble();
		this.interest = in.readDouble();
		this.totalRepayable = in.readDouble();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel. createFromParcel delegates to the
	 * protected constructor, and newArray only allocates an array of nulls.
	 */
	public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
		@Override
		public ProductInfo createFromParcel(Parcel in) {
			return new ProductInfo(in);
		}

		@Override
		public ProductInfo[] newArray(int size) {
			return new ProductInfo[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCapital() {
		return capital;
	}

	public void setCapital(int capital) {
		this.capital = capital;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public boolean isCutInterest() {
		return cutInterest;
	}

	public void setCutInterest(boolean cutInterest) {
		this.cutInterest = cutInterest;
	}

	public int getRollOver() {
		return rollOver;
	}

	public void setRollOver(int rollOver) {
		this.rollOver = rollOver;
	}

	public String getRepaymentType() {
		return repaymentType;
	}

	public void setRepaymentType(String repaymentType) {
		this.repaymentType = repaymentType;
	}

	public String getInterestCalculationType() {
		return interestCalculationType;
	}

	public void setInterestCalculationType(String interestCalculationType) {
		this.interestCalculationType = interestCalculationType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public double getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(double totalCharge) {
		this.totalCharge = totalCharge;
	}

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	public double getTotalRepayable() {
		return totalRepayable;
	}

	public void setTotalRepayable(double totalRepayable) {
		this.totalRepayable = totalRepayable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(code);
		dest.writeString(category);
		dest.writeString(name);
		dest.writeInt(capital);
		dest.writeInt(amount);
		dest.writeInt(period);
		// Encodes the flag as 0x01 or 0x00 to match the readByte()!=0x00 test in the Parcel
		// constructor.
		dest.writeByte((byte) (cutInterest ? 0x01 : 0x00));
		dest.writeInt(rollOver);
		dest.writeString(repaymentType);
		dest.writeString(interestCalculationType);
		dest.writeInt(version);
		dest.writeByte((byte) (status ? 0x01 : 0x00));
		dest.writeDouble(totalCharge);
		dest.writeDouble(interest);
		dest.writeDouble(totalRepayable);
	}

	@Override
	public String toString() {
		// Prints every field with strings quoted, so a null id shows as id='null' rather than
		// being left out.
		return "ProductInfo{" + "id='" + id + '\'' + ", code='" + code + '\''
				+ ", category='" + category + '\'' + ", name='" + name + '\''
				+ ", capital=" + capital + ", amount=" + amount + ", period="
				+ period + ", cutInterest=" + cutInterest + ", rollOver="
				+ rollOver + ", repaymentType='" + repaymentType + '\''
				+ ", interestCalculationType='" + interestCalculationType
				+ '\'' + ", version=" + version + ", status=" + status
				+ ", totalCharge=" + totalCharge + ", interest=" + interest
				+ ", totalRepayable=" + totalRepayable + '}';
	}
}
