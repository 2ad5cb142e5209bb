/*
 * Holds one booking record whose fields are public, with plain setters and getters. Gson's
 * SerializedName maps the JSON key OPRDATE onto OPRDATEX, while the separate OPRDATE field is
 * transient and so skipped by Gson. As a result, setOPRDATE and getOPRDATE touch only a value the
 * program sets itself, never the parsed one.
 */
package com.bs.traTwo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * OPRSTATE 预约状态,
 * NO 预约编号,
 * DEPTCODE 代理点编号,
 * FNUM 业务代号,
 * CREATEDATE 预约时间,
 * SUBDATE 提交日期,
 * SUBTIME 提交时间,
 * NUM 车牌号码,
 * DEPTADDRESS 网点地址
 */
public class MyBookRecordBean {

    public String CREATEDATE;
    public String SUBDATE;
    public String NO;
    public String DEPTCODE;
    public String DEPTADDRESS;
    public String NUM;
    public String SUBTIME;
    /**
     * BILLNO is a primitive long: it reads 0 when absent and cannot hold non-numeric text. The
     * pay-status holder keeps a field of the same name as a String.
     */
    public long BILLNO;
    public String F_NAME;
    public String FNUM;
    public String OPRSTATE;

    /**
     * Gson fills this from the OPRDATE key. Being an Object, its parsed type follows the shape of
     * the JSON value.
     */
    @SerializedName("OPRDATE")
    public Object OPRDATEX;

    /**
     * Marked transient so Gson skips it. Without that, it and OPRDATEX would both claim the JSON
     * name OPRDATE, which Gson rejects when it builds the adapter.
     */
    public transient Object OPRDATE;

    public void setCREATEDATE(String CREATEDATE) {
        this.CREATEDATE = CREATEDATE;
    }

    public void setSUBDATE(String SUBDATE) {
        this.SUBDATE = SUBDATE;
    }

    public void setSUBTIME(String SUBTIME) {
        this.SUBTIME = SUBTIME;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public void setF_NAME(String f_name) {
        F_NAME = f_name;
    }

    public void setOPRSTATE(String oprstate) {
        this.OPRSTATE = oprstate;
    }

    public void setOPRDATEX(Object OPRDATEX) {
        this.OPRDATEX = OPRDATEX;
    }

    public void setNO(String NO) {
        this.NO = NO;
    }

    public void setDEPTCODE(String DEPTCODE) {
        this.DEPTCODE = DEPTCODE;
    }

    public void setDEPTADDRESS(String DEPTADDRESS) {
        this.DEPTADDRESS = DEPTADDRESS;
    }

    public void setBILLNO(long BILLNO) {
        this.BILLNO = BILLNO;
    }

    public void setOPRDATE(Object OPRDATE) {
        this.OPRDATE = OPRDATE;
    }

    public void setFNUM(String fnum) {
        this.FNUM = fnum;
    }

    public String getCREATEDATE() {
        return CREATEDATE;
    }

    public String getNUM() {
        return NUM;
    }

    public String getSUBTIME() {
        return SUBTIME;
    }

    public String getSUBDATE() {
        return SUBDATE;
    }

    public String getF_NAME() {
        return F_NAME;
    }

    public String getOPRSTATE() {
        return OPRSTATE;
    }

    public Object getOPRDATEX() {
        return OPRDATEX;
    }

    public String getNO() {
        return NO;
    }

    public String getDEPTCODE() {
        return DEPTCODE;
    }

    public String getDEPTADDRESS() {
        return DEPTADDRESS;
    }

    public long getBILLNO() {
        return BILLNO;
    }

    public Object getOPRDATE() {
        return OPRDATE;
    }

    public String getFNUM() {
        return FNUM;
    }
}
