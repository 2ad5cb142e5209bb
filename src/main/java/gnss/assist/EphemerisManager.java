/*
 * Follows the newest ephemeris file from EphemerisService and loads it into the navigation loader,
 * keeping the load status in navState. start registers the listener once; stop removes it and
 * resets navState, so isNavReady stays false until a later load returns 1.
 */
package gnss.assist;

import d.a.c.o.SdkContext;
import app.ephemeris.EphemerisListener;
import app.ephemeris.EphemerisService;
import d.a.c.o.handler.AppContext;
import logging.Log;
import d.a.c.o.util.LocationStrings;

public class EphemerisManager {
    public AppContext context;
    public boolean started;
    public String ephemerisPath;
    public int navState = 0;

    public EphemerisManager(AppContext context) {
        this.context = context;
    }

    /**
     * 星历回调方法(有新的星历生成), 更新 ephemerisPath 和 navState
     */
    public EphemerisListener ephemerisListener = new EphemerisListener() {
        @Override
        public void onEphemerisReady(String filePath, String checkSum) {
            if (LocationStrings.isEmpty(filePath)) {
                return;
            }

            // Reloads for a new path or when the last load did not return 1; a load that throws
            // leaves navState unchanged, yet ephemerisPath still moves to the new file.
            if (!filePath.equals(ephemerisPath) || !isNavReady()) {
                try {
                    GnssConfig.ephemerisChecksum = checkSum;
                    navState = SdkContext.getNavigationLoader().load(filePath);
                } catch (Throwable t) {
                }
            }
            ephemerisPath = filePath;
            Log.info("gnssalgo", " Ephemeris filePath:" + filePath + ", " + checkSum + ", rtkNavOk :" + navState);
        }
    };

    public void start() {
        if (started) {
            return;
        }

        EphemerisService.getInstance().addListener(this.ephemerisListener, context);
        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }

        EphemerisService.getInstance().removeListener(this.ephemerisListener);
        this.navState = 0;
        started = false;
    }

    public boolean isNavReady() {
        return this.navState == 1;
    }
}
