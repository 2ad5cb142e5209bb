package com.autonavi.aps.protocol.aps.common.base;

/**
 * Base of the location protocol's messages: a request (RequestMessage) or a response body.
 */
public abstract class BaseMessage {
}
