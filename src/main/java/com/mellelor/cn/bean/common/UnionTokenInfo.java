/*
 * Holds four strings that Gson maps from the JSON keys merchant_no, token_in_merchant, x_channel
 * and api_key. The class is Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the fields in the same order, and they must stay
 * in step.
 */
package com.mellelor.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellelor.cn.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class UnionTokenInfo extends BaseModel implements Parcelable {

    @SerializedName("merchant_no")
    private String merchantNo;

    @SerializedName("token_in_merchant")
    private String tokenInMerchant;

    @SerializedName("x_channel")
    private String channel;

    @SerializedName("api_key")
    private String apiKey;

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing the order on one
     * side alone puts values into the wrong fields.
     */
    protected UnionTokenInfo(Parcel in) {
        merchantNo = in.readString();
        tokenInMerchant = in.readString();
        channel = in.readString();
        apiKey = in.readString();
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getTokenInMerchant() {
        return tokenInMerchant;
    }

    public void setTokenInMerchant(String tokenInMerchant) {
        this.tokenInMerchant = tokenInMerchant;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<UnionTokenInfo> CREATOR = new Creator<UnionTokenInfo>() {
        @Override
        public UnionTokenInfo createFromParcel(Parcel in) {
            return new UnionTokenInfo(in);
        }

        @Override
        public UnionTokenInfo[] newArray(int size) {
            return new UnionTokenInfo[size];
        }
    };

    @Override
    public String toString() {
        // A null field prints as the word null inside quotes, for example merchantNo='null'.
        return "UnionTokenInfo{" +
                "merchantNo='" + merchantNo + '\'' +
                ", tokenInMerchant='" + tokenInMerchant + '\'' +
                ", channel='" + channel + '\'' +
                ", apiKey='" + apiKey + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantNo);
        dest.writeString(tokenInMerchant);
        dest.writeString(channel);
        dest.writeString(apiKey);
    }
}
