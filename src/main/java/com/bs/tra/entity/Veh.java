/*
 * Plain xUtils entity for a saved vehicle; num is the @Id, so there is one row per plate number.
 */
package com.bs.tra.entity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 本地保存的违法查询车辆，以号牌号码为主键
 */
public class Veh {

    public String type;//号牌种类
    /**
     * Only num is the key; type is not part of it.
     */
    @Id
    public String num;//号牌号码
    public String code;//车辆识别代号后几位
    public String figure;//服务端返回的车辆特征码
    public String phone;//手机号
    /**
     * A text timestamp: sorting by string matches sorting by time only because the format is
     * fixed-width with the year first.
     */
    public String backup1;//数据保存截止时间 yyyyMMddHHmmss

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBackup1() {
        return backup1;
    }

    public void setBackup1(String backup1) {
        this.backup1 = backup1;
    }
}
