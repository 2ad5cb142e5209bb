/*
 * Holds one record of twelve values as public fields, each paired with a plain getter and setter
 * that read or write that field and nothing else. No method checks, converts or copies a value, so
 * code that uses a field directly and code that goes through its accessor see the same state.
 */
package com.bs.traTwo.bean;

public class ApplyIllegalReviewBean {

    public String CASTNO;
    /**
     * SUBOPR, VIOMARK and VIOMONEY are primitive ints, so an instance that never had them set
     * reports 0 rather than null, and an unset value cannot be told apart from a real zero.
     */
    public int SUBOPR;
    public String VEHNUM;
    public String VIOADDRESS;
    public String VIODATE;
    public String VIOID;
    public String VIOIDMAC;
    public String VIOINF;
    public int VIOMARK;
    /**
     * Stored as an int here, while IllegalBookStatueBean keeps VIOMONEY as a String, so moving the
     * value between the two classes needs a conversion.
     */
    public int VIOMONEY;
    public String VIONO;
    public String VIOTIME;

    public String getCASTNO() {
        return CASTNO;
    }

    public int getSUBOPR() {
        return SUBOPR;
    }

    public String getVEHNUM() {
        return VEHNUM;
    }

    public String getVIOADDRESS() {
        return VIOADDRESS;
    }

    public String getVIODATE() {
        return VIODATE;
    }

    public String getVIOID() {
        return VIOID;
    }

    public String getVIOIDMAC() {
        return VIOIDMAC;
    }

    public String getVIOINF() {
        return VIOINF;
    }

    public int getVIOMARK() {
        return VIOMARK;
    }

    public int getVIOMONEY() {
        return VIOMONEY;
    }

    public String getVIONO() {
        return VIONO;
    }

    public String getVIOTIME() {
        return VIOTIME;
    }

    public void setCASTNO(String CASTNO) {
        this.CASTNO = CASTNO;
    }

    public void setSUBOPR(int SUBOPR) {
        this.SUBOPR = SUBOPR;
    }

    public void setVEHNUM(String VEHNUM) {
        this.VEHNUM = VEHNUM;
    }

    public void setVIOADDRESS(String VIOADDRESS) {
        this.VIOADDRESS = VIOADDRESS;
    }

    public void setVIODATE(String VIODATE) {
        this.VIODATE = VIODATE;
    }

    public void setVIOID(String VIOID) {
        this.VIOID = VIOID;
    }

    public void setVIOIDMAC(String VIOIDMAC) {
        this.VIOIDMAC = VIOIDMAC;
    }

    public void setVIOINF(String VIOINF) {
        this.VIOINF = VIOINF;
    }

    public void setVIOMARK(int VIOMARK) {
        this.VIOMARK = VIOMARK;
    }

    public void setVIOMONEY(int VIOMONEY) {
        this.VIOMONEY = VIOMONEY;
    }

    public void setVIONO(String VIONO) {
        this.VIONO = VIONO;
    }

    public void setVIOTIME(String VIOTIME) {
        this.VIOTIME = VIOTIME;
    }
}
