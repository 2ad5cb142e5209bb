/*
 * Cross-checks GPS fixes against the GGA sentence received around the same time and writes what
 * that sentence says into each fix. start stores the handler and ties the static sEnabled flag to
 * the "nmea_gga" cloud setting. onLocation then attaches or detaches the NmeaBuffer listener with
 * the locator hub, depending on the fix's bearing, and reads the buffer's latest GGA fields into
 * the fix. The registered flag tracks whether the listener is attached.
 */
package app.iod;

import d.a.c.o.SdkContext;
import app.location.api.gps.NmeaListener;
import app.cloud.config.CloudConfig;
import app.cloud.config.CloudConfigItem;
import app.location.LocationBase;
import d.a.c.o.handler.AppContext;
import logging.Log;
import app.logging.LogDispatcher;
import d.a.c.o.util.GeoMath;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.ManufacturerUtils;

import org.json.JSONObject;

public class NmeaInsDetector {
    public static volatile NmeaInsDetector sInstance;
    public static Object sLock = new Object();
    public static boolean sEnabled;
    public AppContext handler;
    public NmeaBuffer nmeaBuffer = new NmeaBuffer();
    public boolean registered = false;

    public class NmeaBuffer implements NmeaListener {
        public String lastGga = "";
        public String lastRmc = "";
        public long timestamp;

        public NmeaBuffer() {
        }

        /**
         * Keeps only the latest GGA and RMC sentences. The timestamp follows GGA alone, so an RMC
         * never makes a stale GGA look fresh.
         */
        @Override
        public void onNmeaReceived(long j, String str) {
            if (!LocationStrings.isEmpty(str)) {
                if (str.contains("GGA")) {
                    this.lastGga = str;
                    this.timestamp = j;
                }
                if (str.contains("RMC")) {
                    this.lastRmc = str;
                }
            }
        }

        /**
         * Returns the comma-split GGA fields only when that sentence arrived within 1000 ms of the
         * given fix time; otherwise returns null.
         */
        public String[] getGgaIfFresh(long j) {
            if (LocationStrings.isEmpty(this.lastGga) || Math.abs(j - this.timestamp) > 1000) {
                return null;
            }
            return this.lastGga.split(",");
        }
    }

    public static NmeaInsDetector getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new NmeaInsDetector();
                }
            }
        }
        return sInstance;
    }

    public void unregister() {
        if (this.registered) {
            SdkContext.getInstance().getLocatorHub().unregister(this.nmeaBuffer);
        }
        this.registered = false;
    }

    public void onLocation(LocationBase locationBase) {
        // Runs only for fixes named gps, only while enabled, and not on devices matched by either
        // ManufacturerUtils check. A bearing above 30 attaches the listener and anything else
        // detaches it, so a fix right after detaching stops at the registered check.
        if (sEnabled && locationBase != null && "gps".equals(locationBase.getName()) && !ManufacturerUtils.isHuawei() && !ManufacturerUtils.isHonor()) {
            if (locationBase.getBearing() > 30.0f) {
                register();
            } else {
                unregister();
            }
            if (!this.registered) {
                return;
            }
            try {
                String[] ggaIfFresh = this.nmeaBuffer.getGgaIfFresh(locationBase.getTimeMillis());
                // Fields are read by standard GGA position: 2 to 5 are latitude, its hemisphere,
                // longitude and its hemisphere; 6 is fix quality; 7 is satellites used; 8 is HDOP.
                // At least nine fields are needed, and a missing, stale or short sentence marks
                // the fix with one fixed value in its sat count.
                if (ggaIfFresh == null || ggaIfFresh.length < 9) {
                    locationBase.setSatCount(771);
                    return;
                }
                try {
                    // Fix quality 6 (estimated) and 0 (invalid) each set their own marker; other
                    // qualities leave the sat count unchanged.
                    int parseInt = Integer.parseInt(ggaIfFresh[6]);
                    if (parseInt == 6) {
                        locationBase.setSatCount(770);
                    } else if (parseInt == 0) {
                        locationBase.setSatCount(769);
                    }
                } catch (Exception unused) {
                }
                try {
                    int parseInt2 = Integer.parseInt(ggaIfFresh[7]);
                    // The sentence's satellite count fills in only when the fix has none above
                    // zero.
                    if (locationBase.optInt("satelliteCount", 0) <= 0) {
                        locationBase.putExtra("satelliteCount", Integer.valueOf(parseInt2));
                    }
                } catch (Exception unused2) {
                }
                try {
                    double doubleValue = Double.valueOf(Double.parseDouble(ggaIfFresh[8])).doubleValue();
                    locationBase.putExtra("hodp", Double.valueOf(doubleValue));
                } catch (Exception unused3) {
                }
                try {
                    double distance = GeoMath.distance(toDegrees(Double.parseDouble(ggaIfFresh[2]), ggaIfFresh[3]), toDegrees(Double.parseDouble(ggaIfFresh[4]), ggaIfFresh[5]), locationBase.getLatitude(), locationBase.getLongitude());
                    // A gap of 100 m or more between the sentence position and the fix writes one
                    // record with the fix, the raw GGA and RMC, and the distance to one decimal,
                    // joined by "#".
                    if (distance >= 100.0d) {
                        LogDispatcher.write(100816, new StringBuffer().append(LocationStrings.toLocationString(locationBase)).append("#").append(this.nmeaBuffer.lastGga).append("#").append(this.nmeaBuffer.lastRmc).append("#").append(String.format("%.1f", Double.valueOf(distance))).toString().getBytes());
                    }
                } catch (Exception e) {
                    Log.reportException(e);
                }
            } catch (Exception e2) {
                Log.errorException("LocationInsDetector", e2);
            }
        }
    }

    public void start(AppContext appContext) {
        this.handler = appContext;
        CloudConfig.getInstance().createTask(new CloudConfigItem("nmea_gga") {
            @Override
            public void onDisabled() {
                NmeaInsDetector.this.applyConfig(CloudConfig.getInstance().getObject("nmea_gga", new JSONObject()));
            }

            @Override
            public void onEnabled() {
            }
        }, this.handler);
    }

    /**
     * Passes the handler stored by start, which is null until start runs; the flag makes repeated
     * calls attach the listener only once.
     */
    public final void register() {
        if (!this.registered) {
            SdkContext.getInstance().getLocatorHub().register(this.nmeaBuffer, this.handler);
        }
        this.registered = true;
    }

    /**
     * A config without "enable" keeps the current value, and a null config changes nothing.
     */
    public final void applyConfig(JSONObject jSONObject) {
        if (jSONObject != null) {
            sEnabled = jSONObject.optBoolean("enable", sEnabled);
        }
    }

    // NMEA ddmm.mmmm to signed decimal degrees
    public final double toDegrees(double d, String str) {
        // The int cast binds before the division, so whole degrees come from integer division:
        // 3130.5 gives 31 degrees and 30.5 minutes, 31 + 30.5/60 ≈ 31.5083, negated for S or W.
        double d2 = (int) d / 100;
        double d3 = d - (d2 * 100.0d);
        if ("S".equals(str) || "W".equals(str)) {
            return -(d2 + (d3 / 60.0d));
        }
        return d2 + (d3 / 60.0d);
    }
}
