/*
 * Has no fields, so toString always returns "ResponseCtrl{}".
 */
package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * What a request asks of its response; a request header carries one.
 */
public class ResponseCtrl {

    @Override
    public String toString() {
        return "ResponseCtrl{}";
    }
}
