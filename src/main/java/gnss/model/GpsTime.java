/*
 * Holds a GPS week number and seconds. toString() prints them as "[time:<week>,sec:<seconds>]",
 * labelling the week as time.
 */
package gnss.model;

public class GpsTime {
    public long week;
    public double seconds;

    public GpsTime() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("time:").append(this.week);
        sb.append(",");
        sb.append("sec:").append(this.seconds);
        sb.append("]");
        return sb.toString();
    }
}
