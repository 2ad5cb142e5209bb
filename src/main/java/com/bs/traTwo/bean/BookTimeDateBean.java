/*
 * Wraps a single String DATE field with a pass-through getter and setter.
 */
package com.bs.traTwo.bean;

public class BookTimeDateBean {

    public String DATE;

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }
}
