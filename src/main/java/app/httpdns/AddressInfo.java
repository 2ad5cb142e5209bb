/*
 * Plain holder of a response's result fields, read through the getters. The strings start empty
 * and parkInfo starts as ByteString.EMPTY, so a getter returns null only if a caller assigns null
 * to the public field.
 */
package app.httpdns;

import com.google.protobuf.ByteString;

/**
 * The result part of a location response message (LocationMessage): result type and description,
 * coordinate type, adcode, park info and the main cell.
 */
public final class AddressInfo {
    public int retype;
    public int rdesc;
    public int resubtype;
    public int coordType;
    public String adcode = "";
    public ByteString parkInfo = ByteString.EMPTY;
    public String mainCell = "";

    public int getRetype() {
        return retype;
    }

    public int getRdesc() {
        return rdesc;
    }

    public int getResubtype() {
        return resubtype;
    }

    public int getCoordType() {
        return coordType;
    }

    public String getAdcode() {
        return adcode;
    }

    public ByteString getParkInfo() {
        return parkInfo;
    }

    public String getMainCell() {
        return mainCell;
    }
}
