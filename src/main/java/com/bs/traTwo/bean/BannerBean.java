/*
 * Plain data holder filled field by field; no field is checked or defaulted, so either may be
 * null.
 */
package com.bs.traTwo.bean;

/**
 * 首页轮播图数据
 * usage 图片地址, url 点击打开的网页地址
 */
public class BannerBean {

    public String usage;
    public String url;

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
