package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * The result description of a response ("rdesc"): OK, or why the server refused.
 */
public enum Redesc {
    OK((short) 0), LICENSE_LIMIT((short) 2), KEY_LIMIT((short) 3);

    public final Short code;

    Redesc(short code) {
        this.code = code;
    }

    public Short getCode() {
        return code;
    }
}
