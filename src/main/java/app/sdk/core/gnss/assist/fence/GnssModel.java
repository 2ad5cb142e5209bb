/*
 * A plain mutable holder; until it is set, name is null and type is 0.
 */
package app.sdk.core.gnss.assist.fence;

/**
 * One model an assisted-GNSS run uses (GnssRequest carries the list): its name and type, as the
 * run's record names it.
 */
public class GnssModel {
    public String name;
    public int type;
}
