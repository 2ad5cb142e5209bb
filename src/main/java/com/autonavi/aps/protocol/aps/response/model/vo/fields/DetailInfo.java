/*
 * Plain holder of a response's address parts, with getters; nothing is initialised here, so every
 * field stays null until it is set.
 */
package com.autonavi.aps.protocol.aps.response.model.vo.fields;

import java.util.List;

/**
 * The address a response gives with its position.
 */
public class DetailInfo {
    public String country;
    public String province;
    public String city;
    /**
     * citycode and adcode are separate codes, and both are kept as text.
     */
    public String citycode;
    public String district;
    public String adcode;
    /**
     * The road is a Place with a name, while street and number are plain strings.
     */
    public Place road;
    public String street;
    public String number;
    public String aoiname;
    /**
     * Null rather than empty when unset, so check it before iterating.
     */
    public List<Place> pois;
    public String desc;

    /** A named place of the address: its road, or a point of interest. */
    public static class Place {
        /**
         * May be null; the constructor stores whatever it is given.
         */
        public String name;

        public Place(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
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

    public String getCitycode() {
        return citycode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public Place getRoad() {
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

    public List<Place> getPois() {
        return pois;
    }

    public String getDesc() {
        return desc;
    }
}
