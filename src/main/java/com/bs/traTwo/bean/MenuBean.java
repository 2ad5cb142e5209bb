/*
 * Extends the submenu fields with a nested submenu list for menus parsed from the server, and with
 * a drawable id and a text color for the fixed home menus. resourceId defaults to 0, and submenus
 * and textcolor to null, until set.
 */
package com.bs.traTwo.bean;

import java.util.List;

/**
 * 菜单数据:子菜单的各字段,另有子菜单列表
 * 服务端菜单(HOME_LIST/MORE_LIST)按字段名解析：code 编码, name 名称, iconurl 图标地址,
 * requrl H5地址, calltype 功能分类（1：app ，2：H5）, status 状态（0：维护中）, submenus 子菜单；
 * 首页固定菜单另用 resourceId 图片资源和 textcolor 文字颜色。
 */
public class MenuBean extends SubmenusBean {

    public List<SubmenusBean> submenus;
    public int resourceId;
    public String textcolor;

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
