/*
 * Maps one row of the UserInfo table for the xUtils database layer, keyed by phone; the annotated
 * public fields hold the data and the getters and setters only read and write them.
 */
package com.bs.traTwo.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "UserInfo")
public class UserInfo {
    /**
     * isId makes phone the primary key, so each phone value identifies at most one row.
     */
    @Column(name = "phone" ,isId = true)
    public String phone;
    @Column(name = "password")
    public String password;
    /**
     * The gesture flag and lock time are stored as text, not as boolean or number, so callers must
     * parse them.
     */
    @Column(name = "isOpenGesture")
    public String isOpenGesture;
    @Column(name = "keyboardLockTime")
    public String keyboardLockTime;

    public String getIsOpenGesture() {
        return isOpenGesture;
    }

    public String getKeyboardLockTime() {
        return keyboardLockTime;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public void setIsOpenGesture(String isOpenGesture) {
        this.isOpenGesture = isOpenGesture;
    }

    public void setKeyboardLockTime(String keyboardLockTime) {
        this.keyboardLockTime = keyboardLockTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "phone='" + phone + '\'' +
                ", password='" + password + '\'' +
                ", isOpenGesture='" + isOpenGesture + '\'' +
                ", keyboardLockTime='" + keyboardLockTime + '\'' +
                '}';
    }
}
