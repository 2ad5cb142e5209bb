package com.bs.traTwo.bean;

import java.util.List;

/**
 * 菜单数据
 * 服务端菜单(HOME_LIST/MORE_LIST)按字段名解析：code 编码, name 名称, iconurl 图标地址,
 * requrl H5地址, calltype 功能分类（1：app ，2：H5）, status 状态（0：维护中）, submenus 子菜单；
 * 首页固定菜单另用 resourceId 图片资源和 textcolor 文字颜色。
 */
public class MenuBean {

    public String code;
    public String name;
    public String iconurl;
    public String requrl;
    public String calltype;
    public String status;
    public List<SubmenusBean> submenus;
    public int resourceId;
    public String textcolor;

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

    public List<SubmenusBean> getSubmenus() {
        return submenus;
    }

    public void setSubmenus(List<SubmenusBean> submenus) {
        this.submenus = submenus;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }
}
