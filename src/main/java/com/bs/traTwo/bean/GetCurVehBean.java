/*
 * Holds eight String values and implements Parcelable, so an instance can be written to a Parcel
 * and rebuilt from it. It can also be created empty with the no-argument constructor and filled
 * through setters. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because strings in a Parcel are read back by position only.
 */
package com.bs.traTwo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetCurVehBean implements Parcelable {

    public String BINDTIME;
    public String NUMSTYLE;
    public String RETURNCODE;
    public String NUMSTYLEID;
    public String NEXUS;
    public String OWNER;
    public String NUM;

    /**
     * The only lowercase field, with accessors named getBindid and setBindid; it is written and
     * read last in the Parcel.
     */
    public String bindid;

    public static final Creator<GetCurVehBean> CREATOR = new Creator<GetCurVehBean>() {
        @Override
        public GetCurVehBean createFromParcel(Parcel in) {
            return new GetCurVehBean(in);
        }

        @Override
        public GetCurVehBean[] newArray(int size) {
            return new GetCurVehBean[size];
        }
    };

    public String getBINDTIME() {
        return BINDTIME;
    }

    public String getBindid() {
        return bindid;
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

    public String getRETURNCODE() {
        return RETURNCODE;
    }

    public void setBINDTIME(String BINDTIME) {
        this.BINDTIME = BINDTIME;
    }

    public void setBindid(String bindid) {
        this.bindid = bindid;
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

    public void setRETURNCODE(String RETURNCODE) {
        this.RETURNCODE = RETURNCODE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is BINDTIME, NUMSTYLE, RETURNCODE, NUMSTYLEID, NEXUS, OWNER, NUM, bindid. A
        // field added to the class must be inserted at the same position here and in the Parcel
        // constructor.
        dest.writeString(BINDTIME);
        dest.writeString(NUMSTYLE);
        dest.writeString(RETURNCODE);
        dest.writeString(NUMSTYLEID);
        dest.writeString(NEXUS);
        dest.writeString(OWNER);
        dest.writeString(NUM);
        dest.writeString(bindid);
    }

    public GetCurVehBean(Parcel in) {
        BINDTIME = in.readString();
        NUMSTYLE = in.readString();
        RETURNCODE = in.readString();
        NUMSTYLEID = in.readString();
        NEXUS = in.readString();
        OWNER = in.readString();
        NUM = in.readString();
        bindid = in.readString();
    }

    /**
     * Leaves every field null, so callers must set what they need before use.
     */
    public GetCurVehBean() {
    }
}
