/*
 * Data holder for one menu entry. Every field, including calltype and status, is a String, so
 * callers compare against strings such as "1", "2" and "0" rather than numbers.
 */
package com.bs.traTwo.bean;

/**
 * 子菜单数据
 * code 编码, name 名称, iconurl 图标地址, requrl H5地址,
 * calltype 功能分类（1：app ，2：H5）, status 状态（0：维护中）
 */
public class SubmenusBean {

    public String code;
    public String name;
    public String iconurl;
    public String requrl;
    public String calltype;
    /**
     * Kept as text; a null status is not the same as "0", so only an explicit "0" matches the
     * maintenance value.
     */
    public String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getRequrl() {
        return requrl;
    }

    public void setRequrl(String requrl) {
        this.requrl = requrl;
    }

    public String getCalltype() {
        return calltype;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
