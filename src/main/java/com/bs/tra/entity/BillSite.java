/*
 * Holder for four strings describing a bank (name, address, city and region); each is read and
 * written through a getter and setter without checks, so any of them may be null.
 */
package com.bs.tra.entity;

public class BillSite {

    public String bankname;//开户银行
    public String address;//开户银行地址
    public String banksite;//开户银行所在城市
    public String canton;//开户银行所在国家地区名


    public String getAddress() {
        return address;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBanksite() {
        return banksite;
    }

    public String getCanton() {
        return canton;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBanksite(String banksite) {
        this.banksite = banksite;
    }

    public void setCanton(String canton) {
        this.canton = canton;
    }
}
