/*
 * Extends the platform Location with an error code and message, address fields and flags on how
 * the location was obtained. String fields start as "" and their setters turn null into ""; direct
 * writes to the public fields skip that. Copying works in two layers: a Location-based constructor
 * copies the platform part, and copyTo copies the fields declared here. clone and subclasses build
 * full copies this way.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * 定位结果:坐标之外带错误码与地址信息,errorCode 为 0 表示成功。
 */
public class AMapLocation extends Location {

    /**
     * Starts at 0, so a fresh instance reads as a success until an error code is set.
     */
    public int errorCode;
    public String errorInfo = "";
    public String address = "";
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String streetNum = "";
    public String cityCode = "";
    public String adCode = "";
    public String aoiName = "";

    /**
     * Only the provider name is set; every other field keeps its default.
     */
    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    public boolean offset;
    public String coordType = "";
    public boolean reversegeo;
    public int locationType;
    public String locationDetail = "";
    /**
     * Starts at -1, the none-seen value, until a status is set.
     */
    public int gpsAccuracyStatus = -1;
    public int satellites;
    public int trustedLevel;

    /**
     * The platform copy constructor copies only Location's own fields, so even from an
     * AMapLocation the fields declared here keep their defaults; use clone or copyTo for a full
     * copy.
     */
    public AMapLocation(Location location) {
        super(location);
    }

    /** Location types: 1 a GNSS fix, others from the network. */
    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo == null ? "" : errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail == null ? "" : locationDetail;
    }

    /** Whether the coordinates were moved into the map's system (GCJ-02). */
    public boolean isOffset() {
        return offset;
    }

    public void setOffset(boolean offset) {
        this.offset = offset;
    }

    public String getCoordType() {
        return coordType;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType == null ? "" : coordType;
    }

    /** Whether the address fields were filled from a reverse geocode. */
    public boolean isReversegeo() {
        return reversegeo;
    }

    public void setReversegeo(boolean reversegeo) {
        this.reversegeo = reversegeo;
    }

    /** 1 enough satellites (4 or more), 0 too few, -1 none seen. */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int status) {
        this.gpsAccuracyStatus = status;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setTrustedLevel(int trustedLevel) {
        this.trustedLevel = trustedLevel;
    }

    /** A copy with every field of this one. */
    public AMapLocation clone() {
        // Copies the Location part through the constructor above, then the fields declared here
        // through copyTo.
        AMapLocation copy = new AMapLocation(this);
        copyTo(copy);
        return copy;
    }

    /**
     * Copies string references, which is enough because strings are immutable. A subclass adding
     * fields must copy them itself, since this covers only this class's fields.
     */
    protected void copyTo(AMapLocation copy) {
        copy.errorCode = errorCode;
        copy.errorInfo = errorInfo;
        copy.address = address;
        copy.country = country;
        copy.province = province;
        copy.city = city;
        copy.district = district;
        copy.street = street;
        copy.streetNum = streetNum;
        copy.cityCode = cityCode;
        copy.adCode = adCode;
        copy.aoiName = aoiName;
        copy.offset = offset;
        copy.coordType = coordType;
        copy.reversegeo = reversegeo;
        copy.locationType = locationType;
        copy.locationDetail = locationDetail;
        copy.gpsAccuracyStatus = gpsAccuracyStatus;
        copy.satellites = satellites;
        copy.trustedLevel = trustedLevel;
    }
}
