package com.ixtenex.cn.bean.certificate;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Answer to createPasswordReset: the id of the reset task, later passed to FindServicePwdActivity.
 */
public class ServicePwdResetTaskCreateRespInfo extends ParamsBase {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
