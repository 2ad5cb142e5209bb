package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * The fields of a request, as a response is built against them.
 */
public class RequestFields {
}
