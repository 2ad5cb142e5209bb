/*
 * Plain address value read through getters. Every string starts empty and pois starts as an empty
 * list, so a response with no address reads as empty text and zero points of interest.
 */
package app.httpdns;

import java.util.ArrayList;
import java.util.List;

/**
 * The address part of a location response message, with the points of interest near it.
 */
public final class LocationDetail {
    public String adcode = "";
    public String citycode = "";
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String road = "";
    public String street = "";
    public String number = "";
    public String aoiname = "";
    public String desc = "";
    /**
     * This list is public and mutable. getPoi reads it directly, so points added to it later are
     * visible through the getters.
     */
    public List<PoiInfo> pois = new ArrayList<>();

    public String getAdcode() {
        return adcode;
    }

    public String getCitycode() {
        return citycode;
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

    public String getRoad() {
        return road;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getAoiname() {
        return aoiname;
    }

    public String getDesc() {
        return desc;
    }

    public int getPoiCount() {
        return pois.size();
    }

    /**
     * Valid indexes run from 0 to getPoiCount() - 1; any other index makes the list throw
     * IndexOutOfBoundsException.
     */
    public PoiInfo getPoi(int index) {
        return pois.get(index);
    }
}
