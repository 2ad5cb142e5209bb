/*
 * Record of one payment entry: nine string fields with plain getters and setters and no validation
 * or conversion, so amounts and times stay as the text they were set to.
 */
package com.bs.tra.entity;

import java.io.Serializable;

/**
 * Serializable, so an instance can travel in an Intent or Bundle extra, and every field is a
 * String, so all of them serialize. With no serialVersionUID declared, the id is computed from the
 * class shape, so adding or removing members stops earlier serialized copies from being read back.
 */
public class HeavyPayHistoryEntity implements Serializable {
    public String id;
    public String ordNo;//订单号
    public String tranDate;//收费时间
    public String castNo;//收费站编号
    public String payMoney;//缴纳金额
    public String platform;//支付状态
    public String numStyle;//车牌
    public String num;//车牌号
    public String vioDateTime;//收费时间


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdNo() {
        return ordNo;
    }

    public void setOrdNo(String ordNo) {
        this.ordNo = ordNo;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getCastNo() {
        return castNo;
    }

    public void setCastNo(String castNo) {
        this.castNo = castNo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public String getNumStyle() {
        return numStyle;
    }

    public void setNumStyle(String numStyle) {
        this.numStyle = numStyle;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVioDateTime() {
        return vioDateTime;
    }

    public void setVioDateTime(String vioDateTime) {
        this.vioDateTime = vioDateTime;
    }
}
