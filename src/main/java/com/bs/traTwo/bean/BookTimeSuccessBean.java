/*
 * Holds twelve String values and implements Android's Parcelable, so an instance can be flattened
 * into a Parcel and rebuilt from one. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence. The two lists must stay aligned,
 * because strings in a Parcel carry no field names and a mismatch silently shifts values into the
 * wrong fields. The getters and setters only read and write the public fields.
 */
package com.bs.traTwo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookTimeSuccessBean implements Parcelable{

    public String NUMSTYLE;
    public String RETURNCODE;
    public String SUBTIME;
    public String SUBDATE;
    public String ADDRESS;
    public String TT2;
    public String HINT;
    public String DEPTCODE;
    public String DEPTADDRESS;
    public String SUBNO;
    public String NUM;
    public String NO;
    /**
     * Android looks up this static CREATOR field by name to unparcel the class. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<BookTimeSuccessBean> CREATOR = new Creator<BookTimeSuccessBean>() {
        @Override
        public BookTimeSuccessBean createFromParcel(Parcel in) {
            return new BookTimeSuccessBean(in);
        }

        @Override
        public BookTimeSuccessBean[] newArray(int size) {
            return new BookTimeSuccessBean[size];
        }
    };

    /**
     * This is the only declared constructor, so there is no no-argument form and every instance
     * made with new must be read from a Parcel. A null string written earlier comes back as null.
     */
    public BookTimeSuccessBean(Parcel in) {
        NUMSTYLE = in.readString();
        RETURNCODE = in.readString();
        SUBTIME = in.readString();
        SUBDATE = in.readString();
        ADDRESS = in.readString();
        TT2 = in.readString();
        HINT = in.readString();
        DEPTCODE = in.readString();
        DEPTADDRESS = in.readString();
        SUBNO = in.readString();
        NUM = in.readString();
        NO = in.readString();
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getDEPTADDRESS() {
        return DEPTADDRESS;
    }

    public String getDEPTCODE() {
        return DEPTCODE;
    }

    public String getHINT() {
        return HINT;
    }

    public String getNO() {
        return NO;
    }

    public String getNUM() {
        return NUM;
    }

    public String getNUMSTYLE() {
        return NUMSTYLE;
    }

    public String getRETURNCODE() {
        return RETURNCODE;
    }

    public String getSUBDATE() {
        return SUBDATE;
    }

    public String getSUBNO() {
        return SUBNO;
    }

    public String getSUBTIME() {
        return SUBTIME;
    }

    public String getTT2() {
        return TT2;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public void setDEPTADDRESS(String DEPTADDRESS) {
        this.DEPTADDRESS = DEPTADDRESS;
    }

    public void setDEPTCODE(String DEPTCODE) {
        this.DEPTCODE = DEPTCODE;
    }

    public void setHINT(String HINT) {
        this.HINT = HINT;
    }

    public void setNO(String NO) {
        this.NO = NO;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public void setNUMSTYLE(String NUMSTYLE) {
        this.NUMSTYLE = NUMSTYLE;
    }

    public void setRETURNCODE(String RETURNCODE) {
        this.RETURNCODE = RETURNCODE;
    }

    public void setSUBDATE(String SUBDATE) {
        this.SUBDATE = SUBDATE;
    }

    public void setSUBNO(String SUBNO) {
        this.SUBNO = SUBNO;
    }

    public void setSUBTIME(String SUBTIME) {
        this.SUBTIME = SUBTIME;
    }

    public void setTT2(String TT2) {
        this.TT2 = TT2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is NUMSTYLE, RETURNCODE, SUBTIME, SUBDATE, ADDRESS, TT2, HINT, DEPTCODE,
        // DEPTADDRESS, SUBNO, NUM, NO, which matches the constructor; flags is not used.
        dest.writeString(NUMSTYLE);
        dest.writeString(RETURNCODE);
        dest.writeString(SUBTIME);
        dest.writeString(SUBDATE);
        dest.writeString(ADDRESS);
        dest.writeString(TT2);
        dest.writeString(HINT);
        dest.writeString(DEPTCODE);
        dest.writeString(DEPTADDRESS);
        dest.writeString(SUBNO);
        dest.writeString(NUM);
        dest.writeString(NO);
    }
}
