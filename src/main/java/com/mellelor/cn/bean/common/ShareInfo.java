/*
 * Mutable bean of free-form strings: each field has a matching getter and setter, nothing is
 * checked or defaulted, and any value never set stays null.
 */
package com.mellelor.cn.bean.common;

/**
 * What one share sends: text, title, link and image URL.
 */
public class ShareInfo {
    private String content;
    private String title;
    private String targetUrl;
    private String imgUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
