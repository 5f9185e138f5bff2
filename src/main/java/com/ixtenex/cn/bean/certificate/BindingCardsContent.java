/*
 * Wraps a list of CardInfo bindings so the whole list can travel through an Android Parcel as one
 * object.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.loan.CardInfo;

import java.util.ArrayList;

public class BindingCardsContent extends ParamsBase implements Parcelable {

	private ArrayList<CardInfo> bindings;

	public BindingCardsContent() {
		super();
	}

	protected BindingCardsContent(Parcel in) {
		// Pairs with writeTypedList in writeToParcel and rebuilds each element via
		// CardInfo.CREATOR. A list written as null is read back as null, not as an empty list.
		this.bindings = in.createTypedArrayList(CardInfo.CREATOR);
	}

	public static final Parcelable.Creator<BindingCardsContent> CREATOR = new Parcelable.Creator<BindingCardsContent>() {
		@Override
		public BindingCardsContent createFromParcel(Parcel in) {
			return new BindingCardsContent(in);
		}

		@Override
		public BindingCardsContent[] newArray(int size) {
			return new BindingCardsContent[size];
		}
	};

	public ArrayList<CardInfo> getBindings() {
		return bindings;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getBindings.
	 */
	public void setBindings(ArrayList<CardInfo> bindings) {
		this.bindings = bindings;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(bindings);
	}
}
