package com.ixtenex.cn.bean.certificate;

import com.ixtenex.cn.base.ParamsBase;

/**
 * Answer to createMobileAuth. The task is then followed by phone number through queryMobileAuth,
 * so nothing in it is read.
 */
public class MobileAuthCreateResponse extends ParamsBase {
}
