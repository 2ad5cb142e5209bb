/*
 * Holds one snapshot from the location guard check: its time, a fix class, an error code, a
 * satellite quality score, authorization bits and device-state bits. toJson copies the six fields
 * into a JSONObject, logging and swallowing any exception, so a partly filled object can come
 * back; toKey joins the five non-time fields with dashes.
 */
package d.a.c.o.guard;

import logging.Log;

import org.json.JSONObject;

public class GuardEvent {
    public long time;
    public int type;
    public int gnssError;
    public int satellite;
    public int auth;
    public int dev;

    public GuardEvent(long time, int type, int gnssError, int satellite, int auth, int dev) {
        this.time = time;
        this.type = type;
        this.gnssError = gnssError;
        this.satellite = satellite;
        this.auth = auth;
        this.dev = dev;
        // eventType and eventName are widened copies of type and gnssError taken once here, so
        // later writes to those public fields don't change them.
        this.eventType = type;
        this.eventName = gnssError;
    }

    /** The code and the detail a connection listener is told the event by. */
    public long eventType;
    public long eventName;

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("time", this.time);
            obj.put("type", this.type);
            obj.put("gnssError", this.gnssError);
            obj.put("satellite", this.satellite);
            obj.put("auth", this.auth);
            obj.put("dev", this.dev);
        } catch (Exception e) {
            Log.reportException(e);
        }
        return obj;
    }

    /**
     * Leaves out time, so two events with equal readings share a key; e.g. type 202, gnssError 0,
     * satellite 5, auth 2, dev 385 gives 202-0-5-2-385.
     */
    public String toKey() {
        return this.type + "-" + this.gnssError + "-" +
                this.satellite + "-" + this.auth + "-" + this.dev;
    }
}
