package gnss.engine;

/**
 * Stand-in for the vendor's native loader of navigation (ephemeris) files, which the soft RTK
 * engine reads; that engine can't be had here, so no file loads: load answers 0 (not ready).
 */
public class NavigationLoader {
    public static final NavigationLoader INSTANCE = new NavigationLoader();

    /** 1 when the file's navigation data is loaded. */
    public int load(String filePath) {
        return 0;
    }
}
