/*
 * CHINESE is the only address language this enum offers.
 */
package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * The language of the address in a response.
 */
public enum RgeoLanguage {
    CHINESE
}
