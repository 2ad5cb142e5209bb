/*
 * Static settings shared across the package; DiscernManager.loadConfig() overwrites the app names,
 * timeout seconds and test mode.
 */
package location.discern;

public class DiscernConfig {

    public static String appPackage = "com.autonavi.minimap";
    public static String[] appNames;

    public static int timeout = 3;

    public static boolean testMode = false;
}
