package com.ixtenex.cn.bean.certificate;

import com.ixtenex.cn.base.ParamsBase;

/**
 * State of a carrier auth or service-password task. taskStatus is one of GET, DOING, LOGIN,
 * DONE_SUCC or DONE_FAIL; input is present only while the task waits for LOGIN input.
 */
public class MobileAuthQueryResponse extends ParamsBase {
    private String taskStatus;
    private String desc;
    private MobileAuthInput input;

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getDesc() {
        return desc;
    }

    public MobileAuthInput getInput() {
        return input;
    }

    /**
     * The form the task asks for: type is SMS or SMS_AND_NEW_IDP_PWD.
     */
    public static class MobileAuthInput extends ParamsBase {
        private String type;

        public String getType() {
            return type;
        }
    }
}
