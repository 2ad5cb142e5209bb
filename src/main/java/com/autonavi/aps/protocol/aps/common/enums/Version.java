/*
 * Each version carries its number as a float, and toString prints that float, so V30 gives "3.0"
 * and UNKNOWN gives "0.0".
 */
package com.autonavi.aps.protocol.aps.common.enums;

/**
 * The protocol versions a request names ("ver"); an unknown version is 0.
 */
public enum Version {
    UNKNOWN(0f), V30(3.0f);

    public final float value;

    Version(float value) {
        this.value = value;
    }

    public float toFloat() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
