package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Result of the ID-card OCR for one side of the card, with the OCR's snake_case keys as field
 * names. side is "front" or "back": the front carries name, gender, race, birthday, address and
 * id_card_number, the back issued_by and valid_date ("yyyy.MM.dd-yyyy.MM.dd", or "-长期" at the
 * end). CardVerifyActivity also uses one instance to gather both sides.
 */
public class IDCardInfo extends ParamsBase {
    private String name;
    private String gender;
    private String race;
    private String birthday;
    private String address;
    private String id_card_number;
    private String issued_by;
    private String valid_date;
    private String side;
    private LegalityInfo legality;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getIssued_by() {
        return issued_by;
    }

    public void setIssued_by(String issued_by) {
        this.issued_by = issued_by;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getSide() {
        return side;
    }

    public LegalityInfo getLegality() {
        return legality;
    }
}
