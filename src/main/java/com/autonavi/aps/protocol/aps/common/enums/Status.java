/*
 * The two outcomes a response can report: SUCCESS or FAILURE.
 */
package com.autonavi.aps.protocol.aps.common.enums;

/**
 * Whether a response located the request (SUCCESS) or not (FAILURE).
 */
public enum Status {
    SUCCESS, FAILURE
}
