/*
 * Holds the details of one violation review: the record's own values plus the review fields FHOPR,
 * FHOPRDATE and FHOPRINFO. Fields are public and each has a setter and getter that only assign or
 * return it, so the object enforces no rules and whatever fills it sets every value. Many names
 * match the record detail holder, but several field types differ from it.
 */
package com.bs.traTwo.bean;

/**
 * VIOMONEY 罚款金额,
 * FHOPRDATE 复核时间,
 * GOVAGECODE 办理单位,
 * VIOINF 违法描述
 */
public class IllegalReviewDetailBean {

    /**
     * Points are an int and default to 0 when never set, so 0 alone cannot tell an unset value
     * from a real zero.
     */
    public int VIOMARK;
    public String VIODATE;
    public String VIONO;
    public String VIOITEMDATA;
    public String VEHNUM;
    public String VIOTIME;
    /**
     * CASTNO is a String here but an Object in the record holders. Copying between them needs a
     * conversion, and String.valueOf on a null Object yields the text null, not a null reference.
     */
    public String CASTNO;
    public String VIOADDRESS;
    /**
     * The amount is stored as text, so arithmetic needs parsing by the caller.
     */
    public String VIOMONEY;
    public String SUBOPRINFO;
    public String SUBOPRDATE;
    public String PAYSTATE;
    public String VERDICTSTATE;
    public String OPRSTATUS;
    public String USEKIND;
    /**
     * The same int status as in the record detail, so an unset value reads 0.
     */
    public int SUBOPRSTATUS;
    public String VIOCODE;
    public String FINDGOV;
    public String OPRTIME;
    public String VIOINF;
    /**
     * FORCENO, SUBOPRDATEL, FHOPRDATE and FHOPRINFO are the Object-typed fields in this class.
     * Their setters accept any value and their getters return it uncast, so readers must check the
     * runtime type.
     */
    public Object FORCENO;
    public String SOURCE;
    public String CASTTYPE;
    public Object SUBOPRDATEL;
    /**
     * The class comment names this the handling office, but it is plain text with no lookup or
     * check.
     */
    public String GOVAGECODE;
    public String VEHSTYLE;
    /**
     * The class comment calls this the review time, yet it is an Object rather than a date or
     * String, so any formatting is up to the caller.
     */
    public Object FHOPRDATE;
    public Object FHOPRINFO;
    public String OPRGOV;
    public String PUNISH;
    /**
     * FHOPR is a String, while the other two review fields are Object.
     */
    public String FHOPR;
    /**
     * The link fields are declared in the order 3, 1, 2. Declaration order has no effect on their
     * values.
     */
    public String LINKURL3;
    public String LINKURL1;
    public String LINKURL2;

    public void setVIOMARK(int VIOMARK) {
        this.VIOMARK = VIOMARK;
    }

    public void setVIODATE(String VIODATE) {
        this.VIODATE = VIODATE;
    }

    public void setVIONO(String VIONO) {
        this.VIONO = VIONO;
    }

    public void setVIOITEMDATA(String VIOITEMDATA) {
        this.VIOITEMDATA = VIOITEMDATA;
    }

    public void setVEHNUM(String VEHNUM) {
        this.VEHNUM = VEHNUM;
    }

    public void setVIOTIME(String VIOTIME) {
        this.VIOTIME = VIOTIME;
    }

    public void setCASTNO(String CASTNO) {
        this.CASTNO = CASTNO;
    }

    public void setVIOADDRESS(String VIOADDRESS) {
        this.VIOADDRESS = VIOADDRESS;
    }

    public void setVIOMONEY(String VIOMONEY) {
        this.VIOMONEY = VIOMONEY;
    }

    public void setSUBOPRINFO(String SUBOPRINFO) {
        this.SUBOPRINFO = SUBOPRINFO;
    }

    public void setSUBOPRDATE(String SUBOPRDATE) {
        this.SUBOPRDATE = SUBOPRDATE;
    }

    public void setPAYSTATE(String PAYSTATE) {
        this.PAYSTATE = PAYSTATE;
    }

    public void setVERDICTSTATE(String VERDICTSTATE) {
        this.VERDICTSTATE = VERDICTSTATE;
    }

    public void setOPRSTATUS(String OPRSTATUS) {
        this.OPRSTATUS = OPRSTATUS;
    }

    public void setUSEKIND(String USEKIND) {
        this.USEKIND = USEKIND;
    }

    public void setSUBOPRSTATUS(int SUBOPRSTATUS) {
        this.SUBOPRSTATUS = SUBOPRSTATUS;
    }

    public void setVIOCODE(String VIOCODE) {
        this.VIOCODE = VIOCODE;
    }

    public void setFINDGOV(String FINDGOV) {
        this.FINDGOV = FINDGOV;
    }

    public void setOPRTIME(String OPRTIME) {
        this.OPRTIME = OPRTIME;
    }

    public void setVIOINF(String VIOINF) {
        this.VIOINF = VIOINF;
    }

    public void setFORCENO(Object FORCENO) {
        this.FORCENO = FORCENO;
    }

    public void setSOURCE(String SOURCE) {
        this.SOURCE = SOURCE;
    }

    public void setCASTTYPE(String CASTTYPE) {
        this.CASTTYPE = CASTTYPE;
    }

    public void setSUBOPRDATEL(Object SUBOPRDATEL) {
        this.SUBOPRDATEL = SUBOPRDATEL;
    }

    public void setGOVAGECODE(String GOVAGECODE) {
        this.GOVAGECODE = GOVAGECODE;
    }

    public void setVEHSTYLE(String VEHSTYLE) {
        this.VEHSTYLE = VEHSTYLE;
    }

    /**
     * Accepts a value of any type. getFHOPRDATE returns it unchanged.
     */
    public void setFHOPRDATE(Object FHOPRDATE) {
        this.FHOPRDATE = FHOPRDATE;
    }

    public void setFHOPRINFO(Object FHOPRINFO) {
        this.FHOPRINFO = FHOPRINFO;
    }

    public void setOPRGOV(String OPRGOV) {
        this.OPRGOV = OPRGOV;
    }

    public void setPUNISH(String PUNISH) {
        this.PUNISH = PUNISH;
    }

    public void setFHOPR(String FHOPR) {
        this.FHOPR = FHOPR;
    }

    public void setLINKURL3(String LINKURL3) {
        this.LINKURL3 = LINKURL3;
    }

    public void setLINKURL1(String LINKURL1) {
        this.LINKURL1 = LINKURL1;
    }

    public void setLINKURL2(String LINKURL2) {
        this.LINKURL2 = LINKURL2;
    }

    public int getVIOMARK() {
        return VIOMARK;
    }

    public String getVIODATE() {
        return VIODATE;
    }

    public String getVIONO() {
        return VIONO;
    }

    public String getVIOITEMDATA() {
        return VIOITEMDATA;
    }

    public String getVEHNUM() {
        return VEHNUM;
    }

    public String getVIOTIME() {
        return VIOTIME;
    }

    public String getCASTNO() {
        return CASTNO;
    }

    public String getVIOADDRESS() {
        return VIOADDRESS;
    }

    public String getVIOMONEY() {
        return VIOMONEY;
    }

    public String getSUBOPRINFO() {
        return SUBOPRINFO;
    }

    public String getSUBOPRDATE() {
        return SUBOPRDATE;
    }

    public String getPAYSTATE() {
        return PAYSTATE;
    }

    public String getVERDICTSTATE() {
        return VERDICTSTATE;
    }

    public String getOPRSTATUS() {
        return OPRSTATUS;
    }

    public String getUSEKIND() {
        return USEKIND;
    }

    public int getSUBOPRSTATUS() {
        return SUBOPRSTATUS;
    }

    public String getVIOCODE() {
        return VIOCODE;
    }

    public String getFINDGOV() {
        return FINDGOV;
    }

    public String getOPRTIME() {
        return OPRTIME;
    }

    public String getVIOINF() {
        return VIOINF;
    }

    public Object getFORCENO() {
        return FORCENO;
    }

    public String getSOURCE() {
        return SOURCE;
    }

    public String getCASTTYPE() {
        return CASTTYPE;
    }

    public Object getSUBOPRDATEL() {
        return SUBOPRDATEL;
    }

    public String getGOVAGECODE() {
        return GOVAGECODE;
    }

    public String getVEHSTYLE() {
        return VEHSTYLE;
    }

    public Object getFHOPRDATE() {
        return FHOPRDATE;
    }

    public Object getFHOPRINFO() {
        return FHOPRINFO;
    }

    public String getOPRGOV() {
        return OPRGOV;
    }

    public String getPUNISH() {
        return PUNISH;
    }

    public String getFHOPR() {
        return FHOPR;
    }

    public String getLINKURL3() {
        return LINKURL3;
    }

    public String getLINKURL1() {
        return LINKURL1;
    }

    public String getLINKURL2() {
        return LINKURL2;
    }
}
