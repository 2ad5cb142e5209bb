/*
 * Groups one epoch's satellite observations with its GPS time and a separate satellite count.
 * satNums is never derived from the list size.
 */
package gnss.model;

import java.util.ArrayList;
import java.util.Iterator;

public class GnssEpoch {
    public int satNums;
    public GpsTime gpsTime;
    public ArrayList<SatObservation> satObservations = new ArrayList<>();

    /**
     * Prints the count, the gpsTime text, then every observation's bracketed text with no
     * separator between them. It throws NullPointerException if gpsTime is still null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("satNums:");
        builder.append(this.satNums);
        builder.append(",");
        builder.append("gpsTime:");
        builder.append(this.gpsTime.toString());
        builder.append(",");
        builder.append("satObservations:");
        builder.append("[");
        Iterator<SatObservation> iterator = this.satObservations.iterator();

        while(iterator.hasNext()) {
            SatObservation satObservation = iterator.next();
            builder.append(satObservation.toString());
        }

        builder.append("]");
        return builder.toString();
    }
}
