/*
 * Holds nine String values, an int STATE and a boolean isCheck flag, and implements Parcelable so
 * an instance can be written to and rebuilt from a Parcel. It can also be created empty and filled
 * by setters. The write and read sequences must match field for field and type for type, since
 * each Parcel read consumes exactly what the matching write produced.
 */
package com.bs.traTwo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetVehBean implements Parcelable {

    /**
     * isCheck starts false. Unlike a field left out of writeToParcel, its value survives a parcel
     * round trip.
     */
    public boolean isCheck;

    public String NUMSTYLE;
    public String BINDTIME;
    public int STATE;
    public String NUMSTYLEID;
    public String BINDID;
    public String NEXUS;
    public String NUM;
    public String ISSENDSMS;
    public String OWNER;
    public String CARTYPE;


    public static final Creator<GetVehBean> CREATOR = new Creator<GetVehBean>() {
        @Override
        public GetVehBean createFromParcel(Parcel in) {
            return new GetVehBean(in);
        }

        @Override
        public GetVehBean[] newArray(int size) {
            return new GetVehBean[size];
        }
    };

    public String getBINDID() {
        return BINDID;
    }

    public String getBINDTIME() {
        return BINDTIME;
    }

    public String getCARTYPE() {
        return CARTYPE;
    }

    public String getISSENDSMS() {
        return ISSENDSMS;
    }

    public String getNEXUS() {
        return NEXUS;
    }

    public String getNUM() {
        return NUM;
    }

    public String getNUMSTYLE() {
        return NUMSTYLE;
    }

    public String getNUMSTYLEID() {
        return NUMSTYLEID;
    }

    public String getOWNER() {
        return OWNER;
    }

    public int getSTATE() {
        return STATE;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBINDID(String BINDID) {
        this.BINDID = BINDID;
    }

    public void setBINDTIME(String BINDTIME) {
        this.BINDTIME = BINDTIME;
    }

    public void setCARTYPE(String CARTYPE) {
        this.CARTYPE = CARTYPE;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setISSENDSMS(String ISSENDSMS) {
        this.ISSENDSMS = ISSENDSMS;
    }

    public void setNEXUS(String NEXUS) {
        this.NEXUS = NEXUS;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public void setNUMSTYLE(String NUMSTYLE) {
        this.NUMSTYLE = NUMSTYLE;
    }

    public void setNUMSTYLEID(String NUMSTYLEID) {
        this.NUMSTYLEID = NUMSTYLEID;
    }

    public void setOWNER(String OWNER) {
        this.OWNER = OWNER;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isCheck is stored as a byte, 1 for true and 0 for false, and the constructor maps any
        // nonzero byte back to true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(NUMSTYLE);
        dest.writeString(BINDTIME);
        // STATE is written with writeInt, so the constructor must call readInt at exactly this
        // position; reading it any other way would misalign every later field.
        dest.writeInt(STATE);
        dest.writeString(NUMSTYLEID);
        dest.writeString(BINDID);
        dest.writeString(NEXUS);
        dest.writeString(NUM);
        dest.writeString(ISSENDSMS);
        dest.writeString(OWNER);
        dest.writeString(CARTYPE);
    }


    public GetVehBean(Parcel in) {
        // Reads in the write order: the isCheck byte, NUMSTYLE, BINDTIME, the STATE int,
        // NUMSTYLEID, BINDID, NEXUS, NUM, ISSENDSMS, OWNER, CARTYPE.
        isCheck = in.readByte() != 0;
        NUMSTYLE = in.readString();
        BINDTIME = in.readString();
        STATE = in.readInt();
        NUMSTYLEID = in.readString();
        BINDID = in.readString();
        NEXUS = in.readString();
        NUM = in.readString();
        ISSENDSMS = in.readString();
        OWNER = in.readString();
        CARTYPE = in.readString();
    }

    /**
     * Leaves the strings null, STATE at 0 and isCheck false.
     */
    public GetVehBean() {
    }

}
