/*
 * A compact, serializable location sample that stores coordinates as integers scaled by 10^7. It
 * is built from a LocationBase or a NetworkLocation, or parsed back from the comma-separated text
 * that toString writes. Equality and hashing use only latitude, longitude and accuracy, so samples
 * taken at different times at the same point compare equal.
 */
package app.location.model;

import app.location.LocationBase;
import app.location.NetworkLocation;
import d.a.c.o.util.GeoMath;

import java.io.Serializable;
import java.util.Objects;

/**
 * 记录位置数据.
 */
public class LocationRecord implements Serializable {
    public static final long serialVersionUID = 1L;

    public long time;
    /**
     * Degrees times 10^7, rounded: 39.9087654 becomes 399087654. The int range covers about ±214.7
     * degrees, so every valid coordinate fits.
     */
    public int latitude;
    public int longitude;
    public int accuracy;
    public int locationType;
    public int quality;
    public int source;

    // coordinates are stored as integers scaled by this factor
    public static final Double coordScale = 1E07;

    /**
     * Plain locations get fixed values: type 1, quality 63, source 0.
     */
    public static LocationRecord fromLocation(LocationBase loc) {
        if (loc == null) {
            return null;
        }
        LocationRecord lr = new LocationRecord();
        lr.time = loc.getTimeMillis();
        lr.latitude = (int) Math.round(loc.getLatitude() * coordScale);
        lr.longitude = (int) Math.round(loc.getLongitude() * coordScale);
        lr.accuracy = Math.round(loc.getAccuracy());
        lr.locationType = 1;
        lr.quality = 63;
        lr.source = 0;
        return lr;
    }

    public static LocationRecord fromExtended(NetworkLocation loc) {
        if (loc == null) {
            return null;
        }
        LocationRecord lr = new LocationRecord();
        lr.time = loc.getTimeMillis();
        lr.latitude = (int) Math.round(loc.getLatitude() * coordScale);
        lr.longitude = (int) Math.round(loc.getLongitude() * coordScale);
        lr.accuracy = Math.round(loc.getAccuracy());
        // Offset by one from getSourceType2, so a source type of 0 is stored as 1, the same type
        // fromLocation uses.
        lr.locationType = loc.getSourceType2() + 1;
        int quality;
        // A retype or resubtype that is null or not an integer falls back to the same values
        // fromLocation uses.
        try {
            quality = Integer.parseInt(loc.getRetype());
        } catch (Exception ex) {
            quality = 63;
        }
        lr.quality = quality;
        int source;
        try {
            source = Integer.parseInt(loc.getResubtype());
        } catch (Exception ex) {
            source = 0;
        }
        lr.source = source;
        return lr;
    }

    /**
     * Reads the seven fields in toString's order: "1000,399087654,1163974650,30,1,63,0" gives time
     * 1000, latitude 399087654, and so on. Fewer fields or a non-numeric field yields null; fields
     * after the seventh are ignored.
     */
    public static LocationRecord parse(String str) {
        if (str == null || str.length() <= 0) {
            return null;
        }
        LocationRecord lr;
        try {
            String[] parts = str.split(",");
            lr = new LocationRecord();
            lr.time = Long.parseLong(parts[0]);
            lr.latitude = Integer.parseInt(parts[1]);
            lr.longitude = Integer.parseInt(parts[2]);
            lr.accuracy = Integer.parseInt(parts[3]);
            lr.locationType = Integer.parseInt(parts[4]);
            lr.quality = Integer.parseInt(parts[5]);
            lr.source = Integer.parseInt(parts[6]);
        } catch (Exception ex) {
            return null;
        }
        return lr;
    }

    @Override
    public String toString() {
        return this.time+","+this.latitude+","+ this.longitude+","+ this.accuracy+","+ this.locationType+","+this.quality+","+this.source;
    }

    /**
     * Converts both records back to degrees and passes longitude before latitude to GeoMath; a
     * null argument gives 0.0.
     */
    public double distanceTo(LocationRecord locationRecord) {
        return locationRecord != null ? GeoMath.distance((double) this.longitude / coordScale, (double) this.latitude / coordScale, (double) locationRecord.longitude / coordScale, (double) locationRecord.latitude / coordScale) : 0.0;
    }

    /**
     * Time, type, quality and source are ignored, which matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LocationRecord.class != obj.getClass()) {
            return false;
        }
        LocationRecord locationRecord = (LocationRecord) obj;
        return this.latitude == locationRecord.latitude && this.longitude == locationRecord.longitude && this.accuracy == locationRecord.accuracy;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(this.latitude), Integer.valueOf(this.longitude), Integer.valueOf(this.accuracy)});
    }
}
