/*
 * Holds one traffic-violation record as a mutable data holder. Public fields carry the values, and
 * each field has a getter and setter that only read or write it, with no checks or conversion, so
 * callers may use either the field or its accessor. The isCheck flag sits beside the record
 * values, and toString prints the fields as one line of text.
 */
package com.bs.traTwo.bean;

/**
 * VIOIDMAC 车主ID,
 * VEHNUM 车牌号,
 * VIONO 违法编号,
 * VIOTIME 违法时间,
 * VIOID 当事人ID,
 * VIOINF 违法信息,
 * VIOADDRESS 违法地址,
 * VIOSTATE 缴费状态,
 * VIODATE 违法日期,
 * VIOMONEY 罚款金额,
 * VIOMARK 违法记分
 */
public class IllegalRecordBean {

    /**
     * Penalty points are a primitive int, so a record whose points were never set reads 0 rather
     * than null. Every other value field here is a reference and starts as null.
     */
    public int VIOMARK;
    public String VIODATE;
    public String VIOID;
    public String VIONO;
    public String VIOTYPE;
    public String VEHNUM;
    public String VIOINF;
    public String VIOTIME;
    /**
     * Typed Object, so any value assigned is kept as is. Callers must check its runtime type
     * before treating it as a number or as text.
     */
    public Object CASTNO;
    public String VIOADDRESS;
    /**
     * The fine is kept as text. Any sum or comparison needs parsing first, and a null or
     * non-numeric value fails at that parse, not when it is stored here.
     */
    public String VIOMONEY;
    public String SUBOPR;
    public String VIOSTATE;
    public String VIOIDMAC;
    /**
     * Not listed in the class comment. It starts false, and because it follows the JavaBeans
     * boolean form, isCheck() and setCheck() expose it as a property named check.
     */
    public boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setVIOMARK(int VIOMARK) {
        this.VIOMARK = VIOMARK;
    }

    public void setVIODATE(String VIODATE) {
        this.VIODATE = VIODATE;
    }

    public void setVIOID(String VIOID) {
        this.VIOID = VIOID;
    }

    public void setVIONO(String VIONO) {
        this.VIONO = VIONO;
    }

    public void setVIOTYPE(String VIOTYPE) {
        this.VIOTYPE = VIOTYPE;
    }

    public void setVEHNUM(String VEHNUM) {
        this.VEHNUM = VEHNUM;
    }

    public void setVIOINF(String VIOINF) {
        this.VIOINF = VIOINF;
    }

    public void setVIOTIME(String VIOTIME) {
        this.VIOTIME = VIOTIME;
    }

    public void setCASTNO(Object CASTNO) {
        this.CASTNO = CASTNO;
    }

    public void setVIOADDRESS(String VIOADDRESS) {
        this.VIOADDRESS = VIOADDRESS;
    }

    public void setVIOMONEY(String VIOMONEY) {
        this.VIOMONEY = VIOMONEY;
    }

    public void setSUBOPR(String SUBOPR) {
        this.SUBOPR = SUBOPR;
    }

    public void setVIOSTATE(String VIOSTATE) {
        this.VIOSTATE = VIOSTATE;
    }

    public void setVIOIDMAC(String VIOIDMAC) {
        this.VIOIDMAC = VIOIDMAC;
    }

    public int getVIOMARK() {
        return VIOMARK;
    }

    public String getVIODATE() {
        return VIODATE;
    }

    public String getVIOID() {
        return VIOID;
    }

    public String getVIONO() {
        return VIONO;
    }

    public String getVIOTYPE() {
        return VIOTYPE;
    }

    public String getVEHNUM() {
        return VEHNUM;
    }

    public String getVIOINF() {
        return VIOINF;
    }

    public String getVIOTIME() {
        return VIOTIME;
    }

    public Object getCASTNO() {
        return CASTNO;
    }

    public String getVIOADDRESS() {
        return VIOADDRESS;
    }

    public String getVIOMONEY() {
        return VIOMONEY;
    }

    public String getSUBOPR() {
        return SUBOPR;
    }

    public String getVIOSTATE() {
        return VIOSTATE;
    }

    public String getVIOIDMAC() {
        return VIOIDMAC;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field appears as the word null.
        // VIOIDMAC is not part of this text.
        return "IllegalRecordBean{" +
                "VIOMARK=" + VIOMARK +
                ", VIODATE='" + VIODATE + '\'' +
                ", VIOID='" + VIOID + '\'' +
                ", VIONO='" + VIONO + '\'' +
                ", VIOTYPE='" + VIOTYPE + '\'' +
                ", VEHNUM='" + VEHNUM + '\'' +
                ", VIOINF='" + VIOINF + '\'' +
                ", VIOTIME='" + VIOTIME + '\'' +
                ", CASTNO=" + CASTNO +
                ", VIOADDRESS='" + VIOADDRESS + '\'' +
                ", VIOMONEY='" + VIOMONEY + '\'' +
                ", SUBOPR='" + SUBOPR + '\'' +
                ", VIOSTATE='" + VIOSTATE + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
