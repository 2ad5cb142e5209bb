/*
 * Plain response value; both strings start empty, so fields that are never set read as empty text.
 */
package app.httpdns;

/**
 * The floor part of a location response message: the floor's name and number text ("3F").
 */
public final class FloorInfo {
    public String floorName = "";
    public String floor = "";

    public String getFloorName() {
        return floorName;
    }

    public String getFloor() {
        return floor;
    }
}
