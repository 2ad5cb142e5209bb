/*
 * Holds a return code, a check code and a file address as public Strings, with setters and getters
 * that only assign or return them. None of the three is validated.
 */
package com.bs.traTwo.bean;

/**
 * RETURNCODE 返回码,
 * CHECKCODE 校验码,
 * FILEURL 文件地址
 */
public class UpFileSuccessBean {

    public String RETURNCODE;
    public String CHECKCODE;
    public String FILEURL;

    public void setRETURNCODE(String RETURNCODE) {
        this.RETURNCODE = RETURNCODE;
    }

    public void setCHECKCODE(String CHECKCODE) {
        this.CHECKCODE = CHECKCODE;
    }

    public void setFILEURL(String FILEURL) {
        this.FILEURL = FILEURL;
    }

    public String getRETURNCODE() {
        return RETURNCODE;
    }

    public String getCHECKCODE() {
        return CHECKCODE;
    }

    public String getFILEURL() {
        return FILEURL;
    }
}
