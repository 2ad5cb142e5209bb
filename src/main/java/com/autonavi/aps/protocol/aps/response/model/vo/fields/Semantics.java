/*
 * Plain holder of one semantic reading, with public fields. Its place parts form a chain: Area
 * extends Block, Poi extends Block and Building extends Poi, so every part has AreaInfo's fields
 * and only Poi and Building add a floor.
 */
package com.autonavi.aps.protocol.aps.response.model.vo.fields;

import app.httpdns.AreaInfo;

/**
 * A semantic reading of where the device is (a point of interest, the building, block and area it
 * lies in), with its confidence; a response may carry several.
 */
public class Semantics {
    public double lon;
    public double lat;
    public int confidence;
    public String scenes;
    /**
     * Any of the place parts may be null; nothing here fills them in.
     */
    public Poi poi;
    public Building building;
    public Block block;
    public Area area;
    public String scode;

    /** A place without floors: a block, or an area (the fields of a semantic item's block). */
    public static class Block extends AreaInfo {
    }

    public static class Area extends Block {
    }

    /** A place on a floor: a point of interest, or a building. */
    public static class Poi extends Block {
        /**
         * Defaults to 0 when unset, which cannot be told apart from a floor numbered 0.
         */
        public int floor;

        public int getFloor() {
            return floor;
        }
    }

    public static class Building extends Poi {
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public int getConfidence() {
        return confidence;
    }

    public String getScenes() {
        return scenes;
    }

    public Poi getPoi() {
        return poi;
    }

    public Building getBuilding() {
        return building;
    }

    public Block getBlock() {
        return block;
    }

    public Area getArea() {
        return area;
    }

    public String getScode() {
        return scode;
    }
}
