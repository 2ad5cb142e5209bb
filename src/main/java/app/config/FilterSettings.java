/*
 * Holds the filter values as static fields. Each field is volatile, so values written on one
 * thread from a new cloud config are seen by readers on other threads.
 */
package app.config;

/**
 * The collection's filter settings from the cloud's "c" object (RemoteConfigLoader): "fcmt",
 * "fcmd", "wifispeed", "filtercell" and "filtercoll".
 */
public class FilterSettings {
    public static volatile long fcmt;
    public static volatile int fcmd;
    public static volatile int wifiSpeed;
    public static volatile boolean filterCell;
    public static volatile boolean filterColl;
}
