/*
 * Empty ParamsBase subclass that declares no fields or methods itself.
 */
package com.ixtenex.cn.bean.user;

import com.ixtenex.cn.base.ParamsBase;

public class ApplyHistoryContent extends ParamsBase {
}
