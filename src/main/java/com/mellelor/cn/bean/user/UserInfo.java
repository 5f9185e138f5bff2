/*
 * Holds a user's profile as Gson reads it from JSON, extending BaseModel: name, avatar, level, two
 * shop flags, three pending counts kept as strings, and a loan flag. Fields with @SerializedName
 * bind to the JSON key named there, while name and avatar bind by their own names. Plain getters
 * and setters expose each field, and three extra getters turn the stored count strings into ints.
 */
package com.mellelor.cn.bean.user;

import com.mellelor.cn.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseModel {
    private String name;
    private String avatar;

    @SerializedName("user_level")
    private String userLevel;

    /**
     * The JSON key level_text fills dueDate, so getDueDate returns that text as it was sent.
     */
    @SerializedName("level_text")

    private String dueDate;

    @SerializedName("drp_shop")

    private boolean shopUseful;

    @SerializedName("is_shop")

    private boolean shopOpenedAlready;

    @SerializedName("not_pays")

    private String notPays;

    @SerializedName("not_shouhuos")

    private String notShouhuo;

    @SerializedName("not_comment")
    private String notComment;

    @SerializedName("is_wsd")
    private boolean loanable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public boolean isShopUseful() {
        return shopUseful;
    }

    public void setShopUseful(boolean shopUseful) {
        this.shopUseful = shopUseful;
    }

    public boolean isShopOpenedAlready() {
        return shopOpenedAlready;
    }

    public void setShopOpenedAlready(boolean shopOpenedAlready) {
        this.shopOpenedAlready = shopOpenedAlready;
    }

    public String getNotPays() {
        return notPays;
    }

    /**
     * Parses notPays on each call, so "3" gives 3; a null or non-numeric value throws
     * NumberFormatException, which callers must expect if the key was absent.
     */
    public int getNotPayCount() {
        return Integer.parseInt(notPays);
    }

    public void setNotPays(String notPays) {
        this.notPays = notPays;
    }

    public String getNotShouhuo() {
        return notShouhuo;
    }

    /**
     * Same parse for the not_shouhuos value, with the same NumberFormatException on null or
     * non-digit text.
     */
    public int getNotShouhuoCount() {
        return Integer.parseInt(notShouhuo);
    }

    public void setNotShouhuo(String notShouhuo) {
        this.notShouhuo = notShouhuo;
    }

    public String getNotComment() {
        return notComment;
    }

    /**
     * Parses the not_comment value the same way.
     */
    public int getNotCommentCount() {
        return Integer.parseInt(notComment);
    }

    public void setNotComment(String notComment) {
        this.notComment = notComment;
    }

    public boolean isLoanable() {
        return loanable;
    }

    public void setLoanable(boolean loanable) {
        this.loanable = loanable;
    }
}
