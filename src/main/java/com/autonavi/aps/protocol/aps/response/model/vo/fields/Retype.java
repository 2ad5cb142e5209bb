package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * The result type a refused response carries ("retype"): a city-level answer when the server
 * limits the caller, else a failure. A location with either is not valid (NetworkLocation.isValid).
 */
public enum Retype {
    CITY((byte) 6), FAILUR((byte) 8);

    public final Byte code;

    Retype(byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
