/*
 * Holds one signal reading: an id, a timestamp and an integer signal value.
 */
package d.a.c.o.model;

public class SignalPoint {

    public String id;
    public long timestamp;
    public int signal;
}
