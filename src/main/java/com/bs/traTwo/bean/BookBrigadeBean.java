/*
 * Carries six values as public fields with pass-through getters and setters, and nothing checks or
 * transforms them.
 */
package com.bs.traTwo.bean;

public class BookBrigadeBean {

    /**
     * CANSUB and CURSTATE are ints and read 0 when never set.
     */
    public int CANSUB;
    public int CURSTATE;
    /**
     * Typed Object, as NOTICE is, so any kind of value can be stored here, and code reading it
     * must test its runtime type before casting or a ClassCastException follows.
     */
    public Object DEPTADDRESS;
    public String DEPTCODE;
    public String DEPTNAME;
    public Object NOTICE;

    public int getCANSUB() {
        return CANSUB;
    }

    public int getCURSTATE() {
        return CURSTATE;
    }

    public Object getDEPTADDRESS() {
        return DEPTADDRESS;
    }

    public String getDEPTCODE() {
        return DEPTCODE;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public Object getNOTICE() {
        return NOTICE;
    }

    public void setCANSUB(int CANSUB) {
        this.CANSUB = CANSUB;
    }

    public void setCURSTATE(int CURSTATE) {
        this.CURSTATE = CURSTATE;
    }

    public void setDEPTADDRESS(Object DEPTADDRESS) {
        this.DEPTADDRESS = DEPTADDRESS;
    }

    public void setDEPTCODE(String DEPTCODE) {
        this.DEPTCODE = DEPTCODE;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setNOTICE(Object NOTICE) {
        this.NOTICE = NOTICE;
    }
}
