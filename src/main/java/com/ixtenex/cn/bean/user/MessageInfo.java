package com.ixtenex.cn.bean.user;

import com.ixtenex.cn.base.ParamsBase;

/**
 * One message of the SDK message list; createTime is the raw time text, formatted for display.
 */
public class MessageInfo extends ParamsBase {
    private String title;
    private String summary;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreateTime() {
        return createTime;
    }
}
