/*
 * Holds the vehicle set as current: plate type, plate number, owner, owner's proof of identity, a
 * binding id and a return code. Each is a public String with a plain setter and getter.
 */
package com.bs.traTwo.bean;

/**
 * 设置当前车辆
 * NUMSTYLE 号牌种类编号,
 * NUM 号牌号码,
 * NEXUS 所有人身份证明,
 * OWNER 所有人
 */
public class SetCurVehBean {

    public String BINDID;
    /**
     * NUMSTYLE and NUMSTYLEID are separate fields. Nothing in this class derives one from the
     * other.
     */
    public String NUMSTYLE;
    public String NUM;
    public String NEXUS;
    /**
     * The return code is stored as text. No set of known values is defined here.
     */
    public String RETURNCODE;
    public String OWNER;
    public String NUMSTYLEID;

    public void setBINDID(String BINDID) {
        this.BINDID = BINDID;
    }

    public void setNUMSTYLE(String NUMSTYLE) {
        this.NUMSTYLE = NUMSTYLE;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public void setNEXUS(String NEXUS) {
        this.NEXUS = NEXUS;
    }

    public void setRETURNCODE(String RETURNCODE) {
        this.RETURNCODE = RETURNCODE;
    }

    public void setOWNER(String OWNER) {
        this.OWNER = OWNER;
    }

    public void setNUMSTYLEID(String NUMSTYLEID) {
        this.NUMSTYLEID = NUMSTYLEID;
    }

    public String getBINDID() {
        return BINDID;
    }

    public String getNUMSTYLE() {
        return NUMSTYLE;
    }

    public String getNUM() {
        return NUM;
    }

    public String getNEXUS() {
        return NEXUS;
    }

    public String getRETURNCODE() {
        return RETURNCODE;
    }

    public String getOWNER() {
        return OWNER;
    }

    public String getNUMSTYLEID() {
        return NUMSTYLEID;
    }
}
