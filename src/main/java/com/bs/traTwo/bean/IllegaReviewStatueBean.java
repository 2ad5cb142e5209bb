/*
 * Holds twenty-four values as public fields with pass-through getters and setters and no other
 * logic. Most are Strings, but FINDEX and OPRSTATUS are primitive ints, VIOOPRSTATUS is a boxed
 * Integer, and OPRDWID and OPRINFO are plain Object. Each of these groups behaves differently when
 * a value is missing: Strings and Objects read null, ints read 0, and the Integer reads null but
 * fails when unboxed.
 */
package com.bs.traTwo.bean;

public class    IllegaReviewStatueBean {

    public String BILLNO;
    public String BILLNOID;
    public String DEPT;
    public String DEPTID;
    public String FDATE;
    /**
     * FINDEX is an int and reads 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    public int FINDEX;
    public String FINDGOV;
    public String FINDGOVID;
    public String FTIME;
    public String NUM;
    public String NUMSTYLEID;
    /**
     * Typed Object, as OPRINFO is, so any value may be stored here, and readers must check the
     * runtime type before casting.
     */
    public Object OPRDWID;
    public Object OPRINFO;
    public String OPRRESPDATE;
    /**
     * OPRSTATUS is a primitive int that defaults to 0, whereas VIOOPRSTATUS below is an Integer
     * that can hold null.
     */
    public int OPRSTATUS;
    public String REASON;
    public String VIOADDRESS;
    public String VIOCDE;
    public String VIODATE;
    public String VIOID;
    public String VIONO;
    /**
     * A boxed Integer that starts as null. Assigning it to an int, or comparing it with == to an
     * int, unboxes it and throws NullPointerException when it is null, so check for null first.
     */
    public Integer VIOOPRSTATUS;
    public String VIOTIME;
    public String YEAR;

    public String getBILLNO() {
        return BILLNO;
    }

    public String getBILLNOID() {
        return BILLNOID;
    }

    public String getDEPT() {
        return DEPT;
    }

    public String getDEPTID() {
        return DEPTID;
    }

    public String getFDATE() {
        return FDATE;
    }

    public int getFINDEX() {
        return FINDEX;
    }

    public String getFINDGOV() {
        return FINDGOV;
    }

    public String getFINDGOVID() {
        return FINDGOVID;
    }

    public String getFTIME() {
        return FTIME;
    }

    public String getNUM() {
        return NUM;
    }

    public String getNUMSTYLEID() {
        return NUMSTYLEID;
    }

    public Object getOPRDWID() {
        return OPRDWID;
    }

    public Object getOPRINFO() {
        return OPRINFO;
    }

    public String getOPRRESPDATE() {
        return OPRRESPDATE;
    }

    public int getOPRSTATUS() {
        return OPRSTATUS;
    }

    public String getREASON() {
        return REASON;
    }

    public String getVIOADDRESS() {
        return VIOADDRESS;
    }

    public String getVIOCDE() {
        return VIOCDE;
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

    /**
     * Returns the Integer as stored, which may be null, so callers that want an int must handle
     * the null case.
     */
    public Integer getVIOOPRSTATUS() {
        return VIOOPRSTATUS;
    }

    public String getVIOTIME() {
        return VIOTIME;
    }

    public String getYEAR() {
        return YEAR;
    }

    public void setBILLNO(String BILLNO) {
        this.BILLNO = BILLNO;
    }

    public void setBILLNOID(String BILLNOID) {
        this.BILLNOID = BILLNOID;
    }

    public void setDEPT(String DEPT) {
        this.DEPT = DEPT;
    }

    public void setDEPTID(String DEPTID) {
        this.DEPTID = DEPTID;
    }

    public void setFDATE(String FDATE) {
        this.FDATE = FDATE;
    }

    public void setFINDEX(int FINDEX) {
        this.FINDEX = FINDEX;
    }

    public void setFINDGOV(String FINDGOV) {
        this.FINDGOV = FINDGOV;
    }

    public void setFINDGOVID(String FINDGOVID) {
        this.FINDGOVID = FINDGOVID;
    }

    public void setFTIME(String FTIME) {
        this.FTIME = FTIME;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public void setNUMSTYLEID(String NUMSTYLEID) {
        this.NUMSTYLEID = NUMSTYLEID;
    }

    public void setOPRDWID(Object OPRDWID) {
        this.OPRDWID = OPRDWID;
    }

    public void setOPRINFO(Object OPRINFO) {
        this.OPRINFO = OPRINFO;
    }

    public void setOPRRESPDATE(String OPRRESPDATE) {
        this.OPRRESPDATE = OPRRESPDATE;
    }

    public void setOPRSTATUS(int OPRSTATUS) {
        this.OPRSTATUS = OPRSTATUS;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    public void setVIOADDRESS(String VIOADDRESS) {
        this.VIOADDRESS = VIOADDRESS;
    }

    public void setVIOCDE(String VIOCDE) {
        this.VIOCDE = VIOCDE;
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

    /**
     * Accepts null, which returns the field to its initial unset value.
     */
    public void setVIOOPRSTATUS(Integer VIOOPRSTATUS) {
        this.VIOOPRSTATUS = VIOOPRSTATUS;
    }

    public void setVIOTIME(String VIOTIME) {
        this.VIOTIME = VIOTIME;
    }

    public void setYEAR(String YEAR) {
        this.YEAR = YEAR;
    }
}
