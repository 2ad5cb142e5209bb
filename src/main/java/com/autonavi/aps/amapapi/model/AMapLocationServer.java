/*
 * Builds a location result from an engine's LocationBase or NetworkLocation, copying its position
 * fields and, for a network location, its address fields. It adds a clone that keeps the subclass
 * type.
 */
package com.autonavi.aps.amapapi.model;

import com.amap.api.location.AMapLocation;

import app.location.LocationBase;
import app.location.NetworkLocation;

/**
 * A result as the location source builds it from an engine location: the fix, and for a network
 * location its address.
 */
public class AMapLocationServer extends AMapLocation {

    public AMapLocationServer(String provider) {
        super(provider);
    }

    public AMapLocationServer(LocationBase location) {
        // A null engine name becomes the provider "".
        super(location.getName() == null ? "" : location.getName());
        setLatitude(location.getLatitude());
        setLongitude(location.getLongitude());
        setAltitude(location.getAltitude());
        setAccuracy(location.getAccuracy());
        setSpeed(location.getSpeed());
        setBearing(location.getBearing());
        setTime(location.getTimeMillis());
        setElapsedRealtimeNanos(location.getElapsedRealtime());
        errorCode = location.getErrorCode();
    }

    public AMapLocationServer(NetworkLocation location) {
        // The cast picks the LocationBase constructor; without it the call would name this
        // constructor itself.
        this((LocationBase) location);
        // Assigned directly rather than through setters, so values pass through unchanged,
        // including null.
        country = location.getCountry();
        province = location.getProvince();
        city = location.getCity();
        district = location.getDistrict();
        street = location.getStreet();
        streetNum = location.getNumber();
        cityCode = location.getCitycode();
        adCode = location.getAdcode();
        aoiName = location.getAoiname();
        address = location.getDesc();
    }

    /** 1 for a GNSS fix; a network location keeps its own type. */
    public void setLocationType(LocationBase location) {
        // Example: an engine named "gps" gives type 1; any other name, such as "network", keeps
        // the engine's own type.
        setLocationType("gps".equals(location.getName()) ? 1 : location.getLocationType());
    }

    public void setAMapErrorCode(String info, int code) {
        setErrorCode(code);
        setErrorInfo(info);
    }

    @Override
    public AMapLocationServer clone() {
        // set copies the platform Location fields and copyTo the ones AMapLocation declares, so
        // the copy is an AMapLocationServer rather than a plain AMapLocation.
        AMapLocationServer copy = new AMapLocationServer(getProvider());
        copy.set(this);
        copyTo(copy);
        return copy;
    }
}
