/*
 * Detects implausible position jumps in a stream of fixes and feeds counters for them. onLocation
 * keeps two fixes: lastLocation, the fix currently taken as the base, and pendingLocation, a fix
 * that moved too fast and waits for the next fix to show whether it was a drift. Both tests read a
 * "jumpTime" extra that onLocation stamps on each fix. reportJump classifies both ends with
 * classifyType, and JumpHistory flags jumps that cluster in time. One instance is shared through
 * getInstance.
 */
package app.iod;

import d.a.c.o.SdkContext;
import d.a.c.o.util.GeoMath;
import app.location.LocationBase;
import app.location.NetworkLocation;
import logging.Log;
import app.logging.LogDispatcher;

import java.util.LinkedList;

public class JumpDetector {
    private static final String TAG = "locJumpStatisticsUtil";
    public static volatile JumpDetector sInstance;
    public LocationBase lastLocation;
    public JumpHistory jumpHistory = new JumpHistory();
    public LocationBase pendingLocation = null;
    public static Object initLock = new Object();

    /**
     * Holds at most ten jump times. The oldest is dropped before adding, so once the list is full
     * the check compares the newest time with the one nine jumps earlier.
     */
    public class JumpHistory {
        public LinkedList<Long> historyTsVector;

        public JumpHistory() {
            this.historyTsVector = new LinkedList<>();
        }

        public void recordJump() {
            if (this.historyTsVector.size() == 10) {
                this.historyTsVector.removeFirst();
            }
            long currentAt = SdkContext.getClock().now();
            this.historyTsVector.add(Long.valueOf(currentAt));
            // ten jumps within one minute
            if (this.historyTsVector.size() == 10 && currentAt - this.historyTsVector.get(0).longValue() < 60000) {
                Log.info(JumpDetector.TAG, "jump frequently");
                LogDispatcher.setLevel(100702);
            }
        }
    }

    /**
     * The volatile field lets callers skip the lock once it is set, and the second check inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static JumpDetector getInstance() {
        if (sInstance == null) {
            synchronized (initLock) {
                if (sInstance == null) {
                    sInstance = new JumpDetector();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only classifyType results 1 to 6 map to a counter; 0 and any other value report nothing.
     */
    public final void reportStat(int i) {
        int i2;
        switch (i) {
            case 1:
                i2 = 100200;
                break;
            case 2:
                i2 = 100201;
                break;
            case 3:
                i2 = 100202;
                break;
            case 4:
                i2 = 100203;
                break;
            case 5:
                i2 = 100204;
                break;
            case 6:
                i2 = 100205;
                break;
            default:
                return;
        }
        LogDispatcher.setLevel(i2);
    }

    public synchronized void onLocation(LocationBase locationBase) {
        try {
            if (locationBase != null) {
                locationBase.putExtra("jumpTime", Long.valueOf(locationBase.getTimeMillis()));
            }
            // The first fix only seeds lastLocation, since there is nothing to compare it with.
            if (this.lastLocation == null) {
                this.lastLocation = locationBase;
            } else {
                LocationBase locationBase2 = this.pendingLocation;
                if (locationBase2 == null) {
                    locationBase2 = this.lastLocation;
                }
                // A repeat of the reference position (the pending fix if any, else lastLocation)
                // only moves the reference's jumpTime forward, so the speed test measures from
                // when that position was last seen.
                if (isSameCoordinate(locationBase2, locationBase)) {
                    locationBase2.putExtra("jumpTime", Long.valueOf(locationBase.getTimeMillis()));
                } else {
                    LocationBase locationBase3 = this.pendingLocation;
                    // The current fix settles a pending one. An out-and-back path (isDriftJump)
                    // counts the pending fix as a drift, reports it, and makes the current fix the
                    // base. Otherwise the pending fix becomes the base and the current fix is
                    // speed-tested against it.
                    if (locationBase3 != null) {
                        if (isDriftJump(this.lastLocation, locationBase3, locationBase)) {
                            reportStat(classifyType(this.pendingLocation));
                            reportJump(this.pendingLocation, locationBase);
                            this.lastLocation = locationBase;
                            this.pendingLocation = null;
                            return;
                        }
                        this.lastLocation = this.pendingLocation;
                        this.pendingLocation = null;
                    }
                    // A too-fast fix is held as pending and reported as a jump, while lastLocation
                    // stays the base until the next fix decides.
                    if (isSpeedJump(this.lastLocation, locationBase)) {
                        this.pendingLocation = locationBase;
                        reportJump(this.lastLocation, this.pendingLocation);
                    } else {
                        this.lastLocation = locationBase;
                    }
                }
            }
        } catch (Exception e) {
            Log.reportException(e);
        }
    }

    /**
     * Compares positions at 1e-7 degree steps, truncated toward zero; longitude 180 scales to
     * 1.8e9, which is still within int range. A null on either side counts as different.
     */
    public final boolean isSameCoordinate(LocationBase locationBase, LocationBase locationBase2) {
        boolean z = false;
        if (locationBase == null || locationBase2 == null) {
            return false;
        }
        int latitude = (int) (locationBase.getLatitude() * 1.0E7d);
        int longitude = (int) (locationBase.getLongitude() * 1.0E7d);
        int latitude2 = (int) (locationBase2.getLatitude() * 1.0E7d);
        int longitude2 = (int) (locationBase2.getLongitude() * 1.0E7d);
        if (latitude == latitude2 && longitude == longitude2) {
            z = true;
        }
        return z;
    }

    /**
     * Whole seconds come from integer division, so gaps under one second give 0 and, like gaps
     * over 15 s, never count. Example: 20,000 m in 10 s gives 20000 × 3.6 / 10 = 7200, at least
     * 1200, so it is a jump; 2,000 m gives 720 and is not.
     */
    public final boolean isSpeedJump(LocationBase locationBase, LocationBase locationBase2) {
        boolean z;
        long optLong = locationBase.optLong("jumpTime", -1L);
        long optLong2 = locationBase2.optLong("jumpTime", -1L);
        long j = 1000;
        long j2 = (optLong2 - optLong) / j;
        if (j2 > 15 || j2 <= 0) {
            return false;
        }
        // speed in km/h over the elapsed seconds
        if ((GeoMath.distance(locationBase.getLongitude(), locationBase.getLatitude(), locationBase2.getLongitude(), locationBase2.getLatitude()) * 3.6d) / j2 < 1200.0d) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Both legs, lastLocation to pending and pending to current, must be at least 1000 m, and the
     * angle TrackAngleUtils computes over the three points must be at most 10; anything else is
     * not a drift.
     */
    public final boolean isDriftJump(LocationBase locationBase, LocationBase locationBase2, LocationBase locationBase3) {
        if (GeoMath.distance(locationBase.getLongitude(), locationBase.getLatitude(), locationBase2.getLongitude(), locationBase2.getLatitude()) < 1000.0d) {
            return false;
        }
        if (GeoMath.distance(locationBase2.getLongitude(), locationBase2.getLatitude(), locationBase3.getLongitude(), locationBase3.getLatitude()) < 1000.0d || TrackAngleUtils.computeAngle(locationBase, locationBase2, locationBase3) > 10.0d) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for null or an unknown name, which makes reportJump ignore the jump. A "network"
     * fix is cast to NetworkLocation. No branch returns 2, and other cache types stay 0.
     */
    public final int classifyType(LocationBase locationBase) {
        if (locationBase == null) {
            return 0;
        }
        int i = 0;
        String name = locationBase.getName();
        if ("indoor".equals(name)) {
            i = 6;
        } else if ("gps".equals(name)) {
            i = 5;
        } else if ("network".equals(name)) {
            String cacheType = ((NetworkLocation) locationBase).getCacheType();
            if ("new".equals(cacheType)) {
                i = 1;
            } else if ("mem".equals(cacheType)) {
                i = 3;
            } else if ("file".equals(cacheType) || "wifioff".equals(cacheType)) {
                i = 4;
            }
        } else {
            Log.warn(TAG, "unknow type " + name);
        }
        return i;
    }

    /**
     * Both ends must classify to non-zero. The pair picks one of 36 codes: from gps (5) to a "new"
     * network fix (1) gives 100120 + 4 × 6 + 0 = 100144. Over 50 km adds a counter and flushes,
     * and over 5 km adds a different counter. Only jumps that pass the type check reach
     * JumpHistory.
     */
    public final void reportJump(LocationBase locationBase, LocationBase locationBase2) {
        int classifyType = classifyType(locationBase);
        int classifyType2 = classifyType(locationBase2);
        if (classifyType != 0 && classifyType2 != 0) {
            LogDispatcher.setLevel(100120 + ((classifyType - 1) * 6) + (classifyType2 - 1));
            double distance = GeoMath.distance(locationBase.getLongitude(), locationBase.getLatitude(), locationBase2.getLongitude(), locationBase2.getLatitude());
            if (distance > 50000.0d) {
                LogDispatcher.setLevel(100701);
                LogDispatcher.flush();
            } else if (distance > 5000.0d) {
                LogDispatcher.setLevel(100700);
            }
            this.jumpHistory.recordJump();
        }
    }
}
