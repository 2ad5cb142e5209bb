/*
 * The builder writes longitude, latitude, accuracy, time and flags into its single instance, and
 * build() returns it without a copy. The builder has no setters for speed, bearing or altitude, so
 * the points it builds keep those at 0.
 */
package app.httpdns;

/**
 * A position in micro-degrees with its accuracy, age and flags: a request's recent records and
 * buffered GNSS fixes (SensorInfo's history and track points), and a response's position (with
 * speed, bearing and altitude). A plain value with the builder RequestBuilder fills.
 */
public final class LocationPoint {
    /**
     * In micro-degrees an int can hold any coordinate: 116.397 degrees is 116397000, well under
     * Integer.MAX_VALUE of about 2.147e9.
     */
    public int longitude;
    public int latitude;
    public int accuracy;
    /**
     * time and flags have no getter; they are only written through the builder.
     */
    public int time;
    public int flags;
    public int speed;
    public int bearing;
    public int altitude;

    public static LocationPointBuilder newBuilder() {
        return new LocationPointBuilder();
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getSpeed() {
        return speed;
    }

    public int getBearing() {
        return bearing;
    }

    public int getAltitude() {
        return altitude;
    }

    public static final class LocationPointBuilder {
        public final LocationPoint instance = new LocationPoint();

        public LocationPointBuilder setLongitude(int value) {
            instance.longitude = value;
            return this;
        }

        public LocationPointBuilder setLatitude(int value) {
            instance.latitude = value;
            return this;
        }

        public LocationPointBuilder setAccuracy(int value) {
            instance.accuracy = value;
            return this;
        }

        public LocationPointBuilder setTime(int value) {
            instance.time = value;
            return this;
        }

        public LocationPointBuilder setFlags(int value) {
            instance.flags = value;
            return this;
        }

        public LocationPoint build() {
            return instance;
        }
    }
}
