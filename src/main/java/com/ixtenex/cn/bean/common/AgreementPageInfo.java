package com.ixtenex.cn.bean.common;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

/**
 * Holds imgList only, with no getter or setter in this class.
 */
public class AgreementPageInfo extends ParamsBase {
    private ArrayList<String> imgList;
}
