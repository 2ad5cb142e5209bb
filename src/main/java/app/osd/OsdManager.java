/*
 * Keeps the last scene and fix in volatile fields so that another thread reads the newest value.
 * mode stays -1 until setMode is called.
 */
package app.osd;

import app.location.LocationBase;

/**
 * The guard's OSD state: the scene it was set for and the latest fix. Its source of activity is
 * not in the sources, so it never reports itself active.
 */
public class OsdManager {
    public volatile int mode = -1;
    public volatile LocationBase lastLocation;

    public void setMode(int scene) {
        mode = scene;
    }

    public void update(LocationBase location) {
        lastLocation = location;
    }

    public boolean isOsdActive() {
        return false;
    }
}
