/*
 * Plain holder for one violation-code row, with public fields and a getter and setter for each.
 */
package com.bs.tra.entity;

/**
 * 违法代码查询结果的一条记录
 */
public class VioCode {

    public String code;//违法代码
    public String name;//违法行为
    /**
     * A code, not a label: "0" stands for a fine, and other values are other kinds of penalty.
     */
    public String type;//处罚种类，"0"为罚款
    public String dut;//列表第四列显示的值

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDut() {
        return dut;
    }

    public void setDut(String dut) {
        this.dut = dut;
    }
}
