package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * The format a request asks its response in ("rt").
 */
public enum FormatType {
    XML;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
