/*
 * Holds a process-wide, mutable version string that starts as "0".
 */
package d.a.c.o.config;

public class VersionInfo {
    public static String version = "0";
}
