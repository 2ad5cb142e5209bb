/*
 * Holds the payment status of one violation: its number, place, date and time, amount, bill number
 * and payment date. All fields are public, and the setters and getters only assign or return them,
 * so nothing is checked or converted.
 */
package com.bs.traTwo.bean;

/**
 * VIONO 违法编号,
 * VIOADDRESS 违法地址,
 * VIOTIME 违法时间,
 * CASTNO 案号,
 * VIODATE 违法日期,
 * PAYDATE 缴费日期,
 * VIOMONEY 罚款金额
 */
public class PayStatusBean {

    public String VIOID;
    public String VIONO;
    public String VIOADDRESS;
    public String VIOTIME;
    /**
     * CASTNO, the case number per the class comment, is typed Object. Callers must check its
     * runtime type before use.
     */
    public Object CASTNO;
    public String VIODATE;
    public String VIOIDMAC;
    /**
     * BILLNO is a String here rather than the long used in the booking record, so leading zeros or
     * letters are kept exactly as given.
     */
    public String BILLNO;
    /**
     * VIOSTATE and VIOPAYSTATUS are two separate status strings. Nothing in this class keeps them
     * consistent with each other.
     */
    public String VIOSTATE;
    public String PAYDATE;
    /**
     * An int that reads 0 when never set.
     */
    public int INDEXNO;
    public String VIOPAYSTATUS;
    public String VIOMONEY;

    public void setVIOID(String VIOID) {
        this.VIOID = VIOID;
    }

    public void setVIONO(String VIONO) {
        this.VIONO = VIONO;
    }

    public void setVIOADDRESS(String VIOADDRESS) {
        this.VIOADDRESS = VIOADDRESS;
    }

    public void setVIOTIME(String VIOTIME) {
        this.VIOTIME = VIOTIME;
    }

    public void setCASTNO(Object CASTNO) {
        this.CASTNO = CASTNO;
    }

    public void setVIODATE(String VIODATE) {
        this.VIODATE = VIODATE;
    }

    public void setVIOIDMAC(String VIOIDMAC) {
        this.VIOIDMAC = VIOIDMAC;
    }

    public void setBILLNO(String BILLNO) {
        this.BILLNO = BILLNO;
    }

    public void setVIOSTATE(String VIOSTATE) {
        this.VIOSTATE = VIOSTATE;
    }

    public void setPAYDATE(String PAYDATE) {
        this.PAYDATE = PAYDATE;
    }

    public void setINDEXNO(int INDEXNO) {
        this.INDEXNO = INDEXNO;
    }

    public void setVIOPAYSTATUS(String VIOPAYSTATUS) {
        this.VIOPAYSTATUS = VIOPAYSTATUS;
    }

    public void setVIOMONEY(String VIOMONEY) {
        this.VIOMONEY = VIOMONEY;
    }

    public String getVIOID() {
        return VIOID;
    }

    public String getVIONO() {
        return VIONO;
    }

    public String getVIOADDRESS() {
        return VIOADDRESS;
    }

    public String getVIOTIME() {
        return VIOTIME;
    }

    public Object getCASTNO() {
        return CASTNO;
    }

    public String getVIODATE() {
        return VIODATE;
    }

    public String getVIOIDMAC() {
        return VIOIDMAC;
    }

    public String getBILLNO() {
        return BILLNO;
    }

    public String getVIOSTATE() {
        return VIOSTATE;
    }

    public String getPAYDATE() {
        return PAYDATE;
    }

    public int getINDEXNO() {
        return INDEXNO;
    }

    public String getVIOPAYSTATUS() {
        return VIOPAYSTATUS;
    }

    public String getVIOMONEY() {
        return VIOMONEY;
    }
}
