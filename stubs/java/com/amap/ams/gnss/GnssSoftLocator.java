package com.amap.ams.gnss;

import locator.AbstractLocator;

/**
 * Stand-in for the vendor's soft-RTK GNSS engine, a native library that can't be had here: it
 * starts and stops and never computes a fix.
 */
public class GnssSoftLocator extends AbstractLocator {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean isRunning() {
        return isStarted();
    }
}
