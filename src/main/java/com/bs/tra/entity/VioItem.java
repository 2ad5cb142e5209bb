/*
 * Data holder for one list entry: eleven strings plus the isCheck selection flag and the isGroup
 * flag. Each is exposed through a getter and setter that pass values through unchanged, and
 * toString prints most of them.
 */
package com.bs.tra.entity;

public class VioItem {

    // 唯一标识
    public String vioId;
    public String vioTime;
    public String vioMoney;
    public String vioAddress;
    public String vioInf;
    public String vioType;

    public String vioMark;
    public boolean isCheck;//是否选中
    public boolean isGroup;

    public String vioDate;

    /**
     * The uppercase spelling is kept in both accessor names, getVIOIDMAC and setVIOIDMAC.
     */
    public String VIOIDMAC;//序列号

    public String vioMsg;//违法相关信息


    public String intent;//意向名称（办理人设置的名字）

    public String getIntent() {
        return intent;
    }

    public String getVIOIDMAC() {
        return VIOIDMAC;
    }

    public String getVioAddress() {
        return vioAddress;
    }

    public String getVioDate() {
        return vioDate;
    }

    public String getVioId() {
        return vioId;
    }

    public String getVioInf() {
        return vioInf;
    }

    public String getVioMark() {
        return vioMark;
    }

    public String getVioMoney() {
        return vioMoney;
    }

    public String getVioMsg() {
        return vioMsg;
    }

    public String getVioTime() {
        return vioTime;
    }

    public String getVioType() {
        return vioType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * setCheck writes isCheck and setIsGroup writes isGroup; the getters isCheck() and isGroup()
     * share the fields' names, which Java allows because fields and methods are looked up
     * separately.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setVIOIDMAC(String VIOIDMAC) {
        this.VIOIDMAC = VIOIDMAC;
    }

    public void setVioAddress(String vioAddress) {
        this.vioAddress = vioAddress;
    }

    public void setVioDate(String vioDate) {
        this.vioDate = vioDate;
    }

    public void setVioId(String vioId) {
        this.vioId = vioId;
    }

    public void setVioInf(String vioInf) {
        this.vioInf = vioInf;
    }

    public void setVioMark(String vioMark) {
        this.vioMark = vioMark;
    }

    public void setVioMoney(String vioMoney) {
        this.vioMoney = vioMoney;
    }

    public void setVioMsg(String vioMsg) {
        this.vioMsg = vioMsg;
    }

    public void setVioTime(String vioTime) {
        this.vioTime = vioTime;
    }

    public void setVioType(String vioType) {
        this.vioType = vioType;
    }


    /**
     * Every new item starts unselected and not grouped; nothing else is initialized, so all string
     * fields begin as null.
     */
    public VioItem() {
        isCheck = false;
        isGroup = false;
    }

    @Override
    public String toString() {
        // Prints ten of the thirteen fields; VIOIDMAC, vioMsg and intent are left out, so a field
        // has to be added here by hand if it should show in the output.
        return "VioItem{" +
                "vioId='" + vioId + '\'' +
                ", vioTime='" + vioTime + '\'' +
                ", vioMoney='" + vioMoney + '\'' +
                ", vioAddress='" + vioAddress + '\'' +
                ", vioInf='" + vioInf + '\'' +
                ", vioType='" + vioType + '\'' +
                ", vioMark='" + vioMark + '\'' +
                ", isCheck=" + isCheck +
                ", isGroup=" + isGroup +
                ", vioDate='" + vioDate + '\'' +
                '}';
    }
}
