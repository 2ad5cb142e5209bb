package app.location;

import location.result.LocationResult;
import d.a.c.o.SdkContext;
import d.a.c.o.callback.PluginHost;
import d.a.c.o.util.GeoMath;

import java.io.Serializable;
import java.util.HashMap;

public class LocationBase extends LocationResult implements Serializable {
    public static final long serialVersionUID = 1;

    /**
     * Returns false when both coordinates hold the unset marker, when either lies outside
     * ±180/±90, when either is NaN, or when a getter throws. A single marker coordinate on its own
     * fails the range check anyway.
     */
    public static boolean isValidLocation(LocationBase loc) {
        if (loc == null) {
            return false;
        }
        try {
            double lon = loc.getLongitude();
            double lat = loc.getLatitude();

            "gps".equals(loc.getName());

            // -9.999999E06 marks an unset coordinate
            if ((lon == -9.999999E06 && lat == -9.999999E06) ||
                    lon > 180.0 || lat > 90.0 ||
                    lon < -180.0 || lat < -90.0 ||
                    Double.isNaN(lat) || Double.isNaN(lon)) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Only network locations carry a city; NetworkLocation overrides this. */
    public String getCity() {
        return null;
    }

    public double distanceTo(LocationBase dest) {
        if (dest != null) {
            // A null destination gives distance 0, which is the same as a zero-distance result.
            return GeoMath.getDistance(latitude, longitude, dest.latitude, dest.longitude);
        }
        return 0.0;
    }

    public LocationBase(LocationBase loc) {
        super(loc);
    }

    /**
     * If the SDK clock is registered, the time fields come from its wall time and from its boot
     * time multiplied by 1e6. Otherwise they keep the parent's values.
     */
    public LocationBase(String provider, int sourceType, int satCount) {
        super(provider, sourceType, satCount);
        PluginHost context = SdkContext.getClock();
        if (context != null) {
            this.timeMillis = context.now();
            this.elapsedRealtime = context.getElapsedRealtime() * 1000000L;
        }
    }

    /** The name the providers check a fix by. */
    public static boolean isValid(LocationBase loc) {
        return isValidLocation(loc);
    }

    /** The fix's own time (for a GNSS fix, the satellites' time), in ms. */
    public long getTime() {
        return getTimeMillis();
    }

    public void setTime(long time) {
        setTimeMillis(time);
    }

    /** The SDK clock's time when the fix came in, where the provider noted it. */
    public long getLocalTime() {
        return optLong("gnss_first_rec_time", getTimeMillis());
    }

    /** The fix's elapsed-realtime stamp, in ns. */
    public long getFixTimeNanos() {
        return getElapsedRealtime();
    }

    public void setElapsedRealtimeNanos(long nanos) {
        setElapsedRealtime(nanos);
    }

    public long getFixTime() {
        return getElapsedRealtime() / 1000000L;
    }

    public long getElapsedTime() {
        return getFixTime();
    }

    public boolean hasAccuracy() {
        return getAccuracy() > 0;
    }

    public float getGpsSpeed() {
        return getSpeed();
    }

    /** Where the fix comes from ("gps", ...). */
    public String getSource() {
        return getName();
    }

    /** Bit 0: the system marks the fix as mocked. */
    public void setFlags(int flags) {
        mock = (flags & 1) != 0;
    }

    public int getMockFlag() {
        return mock ? 1 : 0;
    }

    public Object getExtra(String key) {
        return getObject(key);
    }

    public boolean contains(String key) {
        return hasExtra(key);
    }

    public synchronized void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }
}
