package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

/**
 * The device position held in AppState.locationInfo: latitude and longitude as decimal strings,
 * and the province, city and address resolved from them.
 */
public class LocationInfo extends ParamsBase {
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String address;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
