/*
 * Holds one content entry (article count, name, code, usage, content, title and id) plus two extra
 * fields, resBg and time. All fields are public, with getters and setters that only assign or
 * return them.
 */
package com.bs.traTwo.bean;

/**
 * ARTCNT 文章数
 */
public class SafeTypromotionBean {

    /**
     * The article count is an int and reads 0 when never set.
     */
    public int ARTCNT;
    public String NAME;
    public String CODE;
    public String USAGE;
    public String CONTENT;
    /**
     * TITLE and ID are uppercase fields, but their accessors are getTitle/setTitle and
     * getId/setId. Code looking for getTITLE or getID will not find them.
     */
    public String TITLE;
    public String ID;
    public String resBg;
    public String time;

    public void setResBg(String resBg) {
        this.resBg = resBg;
    }

    public String getResBg() {
        return resBg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setARTCNT(int ARTCNT) {
        this.ARTCNT = ARTCNT;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setUSAGE(String USAGE) {
        this.USAGE = USAGE;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public void setTitle(String title) {
        this.TITLE = title;
    }

    public void setId(String id) {
        this.ID = id;
    }

    public int getARTCNT() {
        return ARTCNT;
    }

    public String getNAME() {
        return NAME;
    }

    public String getCODE() {
        return CODE;
    }

    public String getUSAGE() {
        return USAGE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getTitle() {
        return TITLE;
    }

    public String getId() {
        return ID;
    }
}
