/*
 * Plain holder of device facts kept as strings, with no checks or defaults, so any field never set
 * reads as null. Most fields have both a setter and a getter; networkType can only be written and
 * deviceId only read through the methods shown here.
 */
package com.mellelor.cn.bean.common;

/**
 * Device facts filled by AppLike.initBaseDeviceInfo; deviceId goes into request signatures.
 */
public class DeviceInfo {
    private String mac;
    private String networkType;
    private String os;
    private String deviceModel;
    private String deviceOSVersion;
    private String deviceId;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
