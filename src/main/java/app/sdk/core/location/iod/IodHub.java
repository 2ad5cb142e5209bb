/*
 * Keeps one volatile flag. onGpsLost logs only when the flag changes from false to true, so
 * repeated losses log once until reset clears it.
 */
package app.sdk.core.location.iod;

import d.a.c.o.handler.AppContext;
import logging.Log;

/**
 * The GNSS provider's indoor/outdoor hint: GNSS lost (no accepted fix for a while, which often
 * means indoors) until the next accepted fix resets it.
 */
public class IodHub {
    public final AppContext context;
    public volatile boolean gpsLost;

    public IodHub(AppContext context) {
        this.context = context;
    }

    public void onGpsLost() {
        if (!gpsLost) {
            Log.info("iodhub", "gnss lost");
        }
        gpsLost = true;
    }

    public void reset() {
        gpsLost = false;
    }
}
