/*
 * Holds one notice-board entry. Its public String fields have getters and setters that only return
 * or assign them, with no parsing of the date or content.
 */
package com.bs.traTwo.bean;

/**
 * 公告栏数据
 * CRTDATE 时间,
 * TITLE 标题,
 * CONTENT 内容
 */
public class NoticeBean {

    public String CRTDATE;
    public String ID;
    /**
     * ISOPEN is a String, not a boolean, so callers compare its text. A null means it was never
     * set.
     */
    public String ISOPEN;
    public String TITLE;
    public String CONTENT;

    public String getCRTDATE() {
        return CRTDATE;
    }

    public String getID() {
        return ID;
    }

    public String getISOPEN() {
        return ISOPEN;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCRTDATE(String CRTDATE) {
        this.CRTDATE = CRTDATE;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setISOPEN(String ISOPEN) {
        this.ISOPEN = ISOPEN;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }
}
