/*
 * Small helpers for the location code. Error reports go to the warning log with their cause,
 * transformAddress copies address fields from one result to another, and isChina asks
 * CoordConverter whether a point lies in China.
 */
package com.autonavi.aps.amapapi.utils;

import com.amap.api.location.AMapLocation;

import logging.Log;
import sdk.geo.CoordConverter;

/**
 * The location source's helpers: error reports, the SDK's name, address copy and the China test.
 */
public class CoreUtil {
    public static final String SDK_INFO = "loc-sdk 15.20.00.126";

    public static void reportError(Throwable error, String where, String what) {
        // where is passed as the first argument and what as the second, with the error attached as
        // the cause.
        Log.warnWithCause(where, what, error);
    }

    /** The SDK's name and version, as its log and service parts are keyed by. */
    public static String getSDKInfo() {
        return SDK_INFO;
    }

    /** Copies the address of one result onto another. */
    public static void transformAddress(AMapLocation to, AMapLocation from) {
        to.address = from.address;
        to.country = from.country;
        to.province = from.province;
        to.city = from.city;
        to.district = from.district;
        to.street = from.street;
        to.streetNum = from.streetNum;
        to.cityCode = from.cityCode;
        to.adCode = from.adCode;
        to.aoiName = from.aoiName;
    }

    public static boolean isChina(double latitude, double longitude) {
        // CoordConverter takes longitude first, so the two arguments are swapped here.
        return CoordConverter.inChina(longitude, latitude);
    }
}
