/*
 * Holds the full detail of one violation record: a wider set of values than the list-level record,
 * including status, source, office and link fields. Every field is public and has a setter and
 * getter that only assign or return it, so no value is validated, converted or derived. Whatever
 * code fills the object decides what each field contains.
 */
package com.bs.traTwo.bean;

/**
 * VIONO 违法编号,
 * VIOADDRESS 违法地址,
 * USEKIND 车辆使用类型,
 * VIOMONEY 罚款金额,
 * VIOMARK 违法记分,
 * VIOINF 违法信息,
 * VIOCODE 文书编号
 */
public class IllegalRecordDetailBean {

    public String VIONO;
    public String VIOADDRESS;
    public String USEKIND;
    public String VIODATE;       //违法日期
    /**
     * Although the existing note gives this in yuan, it is stored as a String. Totals or
     * comparisons need the caller to parse it, and a blank or malformed value only fails there.
     */
    public String VIOMONEY;      //罚款合计金额（元）
    public int VIOMARK;        //记分分值
    public String VIOTIME;       //违法时间 小时分钟
    public String VIOINF;        //交通违法行为综合描述
    /**
     * OPRSTATUS and PAYSTATE are free text. The class defines no allowed values for either one.
     */
    public String OPRSTATUS;
    public String PAYSTATE;
    public String VEHSTYLE;
    public String VIOCODE;
    public String VEHNUM;
    public String VIOITEMDATA;       //违法代码
    /**
     * Per the note, 1 means unhandled and 2 means handled. As an int it starts at 0, which matches
     * neither, so an object whose status was never set falls into neither case.
     */
    public int SUBOPRSTATUS;       // 当事人处理状态 1未处理 2已处理
    public String SOURCE;
    public String VERDICTSTATE;
    /**
     * CASTNO, OPRGOV, OPRTIME, FORCENO, PUNISH and SUBOPRINFO are typed Object, so they take any
     * value as assigned. The review detail holder types five of these same names as String, so
     * values cannot move between the two classes without conversion.
     */
    public Object CASTNO;
    public String CASTTYPE;
    public String FINDGOV;
    public Object OPRGOV;
    public Object OPRTIME;
    public Object FORCENO;
    public Object PUNISH;
    /**
     * SUBOPRDATE and SUBOPRDATEL are separate String fields. Nothing in this class links them or
     * derives one from the other.
     */
    public String SUBOPRDATE;
    public Object SUBOPRINFO;
    public String SUBOPRDATEL;
    public String GOVAGECODE;
    /**
     * The three link fields are independent strings. None is checked for form or presence.
     */
    public String LINKURL1;
    public String LINKURL2;
    public String LINKURL3;

    /**
     * The setters and getters below only assign or return their field. Because the fields are
     * public, a write that bypasses a setter has exactly the same effect.
     */
    public void setVIONO(String VIONO) {
        this.VIONO = VIONO;
    }

    public void setVIOADDRESS(String VIOADDRESS) {
        this.VIOADDRESS = VIOADDRESS;
    }

    public void setUSEKIND(String USEKIND) {
        this.USEKIND = USEKIND;
    }

    public void setVIODATE(String VIODATE) {
        this.VIODATE = VIODATE;
    }

    public void setVIOMONEY(String VIOMONEY) {
        this.VIOMONEY = VIOMONEY;
    }

    public void setVIOMARK(int VIOMARK) {
        this.VIOMARK = VIOMARK;
    }

    public void setVIOTIME(String VIOTIME) {
        this.VIOTIME = VIOTIME;
    }

    public void setVIOINF(String VIOINF) {
        this.VIOINF = VIOINF;
    }

    public void setOPRSTATUS(String OPRSTATUS) {
        this.OPRSTATUS = OPRSTATUS;
    }

    public void setPAYSTATE(String PAYSTATE) {
        this.PAYSTATE = PAYSTATE;
    }

    public void setVEHSTYLE(String VEHSTYLE) {
        this.VEHSTYLE = VEHSTYLE;
    }

    public void setVIOCODE(String VIOCODE) {
        this.VIOCODE = VIOCODE;
    }

    public void setVEHNUM(String VEHNUM) {
        this.VEHNUM = VEHNUM;
    }

    public void setVIOITEMDATA(String VIOITEMDATA) {
        this.VIOITEMDATA = VIOITEMDATA;
    }

    /**
     * Stores the number as given. Values other than 1 or 2 are not rejected.
     */
    public void setSUBOPRSTATUS(int SUBOPRSTATUS) {
        this.SUBOPRSTATUS = SUBOPRSTATUS;
    }

    public void setSOURCE(String SOURCE) {
        this.SOURCE = SOURCE;
    }

    public void setVERDICTSTATE(String VERDICTSTATE) {
        this.VERDICTSTATE = VERDICTSTATE;
    }

    public void setCASTNO(Object CASTNO) {
        this.CASTNO = CASTNO;
    }

    public void setCASTTYPE(String CASTTYPE) {
        this.CASTTYPE = CASTTYPE;
    }

    public void setFINDGOV(String FINDGOV) {
        this.FINDGOV = FINDGOV;
    }

    public void setOPRGOV(Object OPRGOV) {
        this.OPRGOV = OPRGOV;
    }

    public void setOPRTIME(Object OPRTIME) {
        this.OPRTIME = OPRTIME;
    }

    public void setFORCENO(Object FORCENO) {
        this.FORCENO = FORCENO;
    }

    public void setPUNISH(Object PUNISH) {
        this.PUNISH = PUNISH;
    }

    public void setSUBOPRDATE(String SUBOPRDATE) {
        this.SUBOPRDATE = SUBOPRDATE;
    }

    public void setSUBOPRINFO(Object SUBOPRINFO) {
        this.SUBOPRINFO = SUBOPRINFO;
    }

    public void setSUBOPRDATEL(String SUBOPRDATEL) {
        this.SUBOPRDATEL = SUBOPRDATEL;
    }

    public void setGOVAGECODE(String GOVAGECODE) {
        this.GOVAGECODE = GOVAGECODE;
    }

    public void setLINKURL1(String LINKURL1) {
        this.LINKURL1 = LINKURL1;
    }

    public void setLINKURL2(String LINKURL2) {
        this.LINKURL2 = LINKURL2;
    }

    public void setLINKURL3(String LINKURL3) {
        this.LINKURL3 = LINKURL3;
    }

    public String getVIONO() {
        return VIONO;
    }

    public String getVIOADDRESS() {
        return VIOADDRESS;
    }

    public String getUSEKIND() {
        return USEKIND;
    }

    public String getVIODATE() {
        return VIODATE;
    }

    public String getVIOMONEY() {
        return VIOMONEY;
    }

    public int getVIOMARK() {
        return VIOMARK;
    }

    public String getVIOTIME() {
        return VIOTIME;
    }

    public String getVIOINF() {
        return VIOINF;
    }

    public String getOPRSTATUS() {
        return OPRSTATUS;
    }

    public String getPAYSTATE() {
        return PAYSTATE;
    }

    public String getVEHSTYLE() {
        return VEHSTYLE;
    }

    public String getVIOCODE() {
        return VIOCODE;
    }

    public String getVEHNUM() {
        return VEHNUM;
    }

    public String getVIOITEMDATA() {
        return VIOITEMDATA;
    }

    public int getSUBOPRSTATUS() {
        return SUBOPRSTATUS;
    }

    public String getSOURCE() {
        return SOURCE;
    }

    public String getVERDICTSTATE() {
        return VERDICTSTATE;
    }

    public Object getCASTNO() {
        return CASTNO;
    }

    public String getCASTTYPE() {
        return CASTTYPE;
    }

    public String getFINDGOV() {
        return FINDGOV;
    }

    public Object getOPRGOV() {
        return OPRGOV;
    }

    public Object getOPRTIME() {
        return OPRTIME;
    }

    public Object getFORCENO() {
        return FORCENO;
    }

    public Object getPUNISH() {
        return PUNISH;
    }

    public String getSUBOPRDATE() {
        return SUBOPRDATE;
    }

    public Object getSUBOPRINFO() {
        return SUBOPRINFO;
    }

    public String getSUBOPRDATEL() {
        return SUBOPRDATEL;
    }

    public String getGOVAGECODE() {
        return GOVAGECODE;
    }

    public String getLINKURL1() {
        return LINKURL1;
    }

    public String getLINKURL2() {
        return LINKURL2;
    }

    public String getLINKURL3() {
        return LINKURL3;
    }
}
