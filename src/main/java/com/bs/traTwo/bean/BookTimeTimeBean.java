/*
 * Pairs a TIMEINTERVAL string and a TIMESTATE string with a boolean Check flag, all public fields
 * with pass-through accessors.
 */
package com.bs.traTwo.bean;

public class BookTimeTimeBean {

    public String TIMEINTERVAL;
    public String TIMESTATE;
    /**
     * Check starts false. setCheck assigns its lowercase parameter to this capitalized field, so
     * no this. qualifier is needed.
     */
    public boolean Check;
    public String getTIMEINTERVAL() {
        return TIMEINTERVAL;
    }

    public String getTIMESTATE() {
        return TIMESTATE;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        Check = check;
    }

    public void setTIMEINTERVAL(String TIMEINTERVAL) {
        this.TIMEINTERVAL = TIMEINTERVAL;
    }

    public void setTIMESTATE(String TIMESTATE) {
        this.TIMESTATE = TIMESTATE;
    }
}
