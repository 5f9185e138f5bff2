/*
 * Records a SIM number, network type and default phone value as strings, set through the
 * three-argument constructor; no getters or setters are declared.
 */
package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

public class SimInfo extends ParamsBase {
    private String simNumber;
    private String simNetType;
    private String defaultSimPhone;

    public SimInfo() {
    }

    public SimInfo(String simNumber, String simNetType, String defaultSimPhone) {
        this.simNumber = simNumber;
        this.simNetType = simNetType;
        this.defaultSimPhone = defaultSimPhone;
    }
}
