/*
 * Plain response value; indoor starts false and controlType starts empty until they are assigned.
 */
package app.httpdns;

/**
 * The indoor part of a location response message: whether the device is indoors, and the control
 * type the server gives.
 */
public final class IndoorStatus {
    public boolean indoor;
    public String controlType = "";

    public boolean isIndoor() {
        return indoor;
    }

    public String getControlType() {
        return controlType;
    }
}
