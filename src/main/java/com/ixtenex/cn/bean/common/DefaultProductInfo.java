/*
 * Stores a product's amount, description and name as plain strings, plus a string flag
 * showNewContract that the boolean method showNewContract() turns into yes or no. It is Parcelable
 * and writes and reads the four strings in one fixed order. Its toString prints every field.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.base.ParamsBase;

public class DefaultProductInfo extends ParamsBase implements Parcelable {

    /**
     * productAmount is kept as text. No method here parses it as a number, so its format is
     * whatever the source supplied.
     */
    private String productAmount;
    private String productDescription;
    private String productName;
    private String showNewContract;

    public DefaultProductInfo() {
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShowNewContract() {
        return showNewContract;
    }

    public void setShowNewContract(String showNewContract) {
        this.showNewContract = showNewContract;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset name prints as
        // productName='null'.
        return "DefaultProductInfo{" +
                "productAmount='" + productAmount + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", productName='" + productName + '\'' +
                ", showNewContract='" + showNewContract + '\'' +
                '}';
    }

    @Override

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields are strings, so reading them in a different order would swap values
        // silently instead of failing.
        dest.writeString(this.productAmount);
        dest.writeString(this.productDescription);
        dest.writeString(this.productName);
        dest.writeString(this.showNewContract);
    }

    protected DefaultProductInfo(Parcel in) {
        this.productAmount = in.readString();
        this.productDescription = in.readString();
        this.productName = in.readString();
        this.showNewContract = in.readString();
    }

    public static final Parcelable.Creator<DefaultProductInfo> CREATOR = new Parcelable.Creator<DefaultProductInfo>() {
        @Override
        public DefaultProductInfo createFromParcel(Parcel source) {
            return new DefaultProductInfo(source);
        }

        @Override
        public DefaultProductInfo[] newArray(int size) {
            return new DefaultProductInfo[size];
        }
    };

    /**
     * Returns false when showNewContract is "0" or when StringUtils.isEmpty(showNewContract) is true. Any other
     * value gives true. getShowNewContract still returns the raw string.
     */
    public boolean showNewContract() {
        // For example, "1" gives true and "0" gives false. "00" or " 0" also give true, because
        // the check is an exact string match.
        return !StringUtils.INSTANCE.isEmpty(showNewContract) && !"0".equals(showNewContract);
    }
}
