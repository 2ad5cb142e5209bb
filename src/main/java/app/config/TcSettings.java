/*
 * Two volatile statics that make the tcmt and tcmd values visible to every thread.
 */
package app.config;

/**
 * The collection's "tcmt" and "tcmd" settings from the cloud's "c" object (RemoteConfigLoader).
 */
public class TcSettings {
    public static volatile long tcmt;
    public static volatile int tcmd;
}
