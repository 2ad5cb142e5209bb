/*
 * Holds eighteen values as public fields with pass-through getters and setters; only VIOMARK is
 * numeric and the rest are Strings. Several names repeat those in ApplyIllegalReviewBean, but
 * SUBOPR and VIOMONEY are Strings here and ints there. Copying between the two classes therefore
 * needs parsing or formatting, and Integer.parseInt throws NumberFormatException on text that is
 * not a whole number.
 */
package com.bs.traTwo.bean;

public class IllegalBookStatueBean {

    public String BILLNOID;
    /**
     * ISREUPLOAD is a String rather than a boolean, so any test on it compares text, and nothing
     * here limits which strings it may hold.
     */
    public String ISREUPLOAD;
    public String MAC;
    public String OWNERSTYLES;
    public String SUBOPR;
    public String VEHNUM;
    public String VIOADDRESS;
    public String VIODATE;
    public String VIOID;
    public String VIOIDMAC;
    public String VIOINF;
    /**
     * The only int field; it reads 0 when never set, while every String field reads null.
     */
    public int VIOMARK;
    /**
     * Kept as text, so a value such as "200" stays a String. Arithmetic needs an explicit parse,
     * and a null or empty value must be handled before parsing.
     */
    public String VIOMONEY;
    public String VIOMSG;
    public String VIONO;
    public String VIOSTATUS;
    public String VIOTIME;
    public String VIOTYPE;

    public String getBILLNOID() {
        return BILLNOID;
    }

    public String getISREUPLOAD() {
        return ISREUPLOAD;
    }

    public String getMAC() {
        return MAC;
    }

    public String getOWNERSTYLES() {
        return OWNERSTYLES;
    }

    public String getSUBOPR() {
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

    public String getVIOMONEY() {
        return VIOMONEY;
    }

    public String getVIOMSG() {
        return VIOMSG;
    }

    public String getVIONO() {
        return VIONO;
    }

    public String getVIOSTATUS() {
        return VIOSTATUS;
    }

    public String getVIOTIME() {
        return VIOTIME;
    }

    public String getVIOTYPE() {
        return VIOTYPE;
    }

    public void setBILLNOID(String BILLNOID) {
        this.BILLNOID = BILLNOID;
    }

    public void setISREUPLOAD(String ISREUPLOAD) {
        this.ISREUPLOAD = ISREUPLOAD;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public void setOWNERSTYLES(String OWNERSTYLES) {
        this.OWNERSTYLES = OWNERSTYLES;
    }

    public void setSUBOPR(String SUBOPR) {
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

    /**
     * Stores the string as given, without checking that it is numeric.
     */
    public void setVIOMONEY(String VIOMONEY) {
        this.VIOMONEY = VIOMONEY;
    }

    public void setVIOMSG(String VIOMSG) {
        this.VIOMSG = VIOMSG;
    }

    public void setVIONO(String VIONO) {
        this.VIONO = VIONO;
    }

    public void setVIOSTATUS(String VIOSTATUS) {
        this.VIOSTATUS = VIOSTATUS;
    }

    public void setVIOTIME(String VIOTIME) {
        this.VIOTIME = VIOTIME;
    }

    public void setVIOTYPE(String VIOTYPE) {
        this.VIOTYPE = VIOTYPE;
    }
}
