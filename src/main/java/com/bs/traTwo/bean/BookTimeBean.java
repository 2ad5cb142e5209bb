/*
 * Holds five String values behind public fields and pass-through accessors: a DATE, plus a
 * matching interval and state for AM and for PM.
 */
package com.bs.traTwo.bean;

public class BookTimeBean {

    /**
     * All fields start as null, and no accessor substitutes a default, so callers that read an
     * unset interval or state receive null.
     */
    public String AMINTERVAL;
    public String AMSTATE;
    public String DATE;
    public String PMINTERVAL;
    public String PMSTATE;

    public String getAMINTERVAL() {
        return AMINTERVAL;
    }

    public String getAMSTATE() {
        return AMSTATE;
    }

    public String getDATE() {
        return DATE;
    }

    public String getPMINTERVAL() {
        return PMINTERVAL;
    }

    public String getPMSTATE() {
        return PMSTATE;
    }

    public void setAMINTERVAL(String AMINTERVAL) {
        this.AMINTERVAL = AMINTERVAL;
    }

    public void setAMSTATE(String AMSTATE) {
        this.AMSTATE = AMSTATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public void setPMINTERVAL(String PMINTERVAL) {
        this.PMINTERVAL = PMINTERVAL;
    }

    public void setPMSTATE(String PMSTATE) {
        this.PMSTATE = PMSTATE;
    }
}
