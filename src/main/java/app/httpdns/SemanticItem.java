/*
 * Mutable holder filled by assigning its public fields, since it has no setters; the getters only
 * return the fields. The nested PoiInfo and AreaInfo values start null, while scenes and scode
 * start as empty strings, so callers must check the nested ones before use.
 */
package app.httpdns;

/**
 * A semantic reading in a location response message: where the device is (a point of interest,
 * the building, block and area), with its confidence.
 */
public final class SemanticItem {
    public double lon;
    public double lat;
    public int confidence;
    public String scenes = "";
    public PoiInfo poi;
    public PoiInfo building;
    public AreaInfo block;
    public AreaInfo area;
    public String scode = "";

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

    public PoiInfo getPoi() {
        return poi;
    }

    public PoiInfo getBuilding() {
        return building;
    }

    public AreaInfo getBlock() {
        return block;
    }

    public AreaInfo getArea() {
        return area;
    }

    public String getScode() {
        return scode;
    }
}
