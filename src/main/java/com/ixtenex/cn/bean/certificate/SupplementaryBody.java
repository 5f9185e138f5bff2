package com.ixtenex.cn.bean.certificate;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

/**
 * Request body of patchProfile: the uploaded supplementary image URLs, sent as imgList.
 */
public class SupplementaryBody extends ParamsBase {
    private ArrayList<String> imgList;

    public void setImgUrlList(ArrayList<String> imgUrlList) {
        this.imgList = imgUrlList;
    }
}
