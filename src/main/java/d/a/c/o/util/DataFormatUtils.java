/*
 * Round-trips a long through two ints; masking the low word stops a negative half from
 * sign-extending, so packLongs(0, -1) gives 4294967295.
 */
package d.a.c.o.util;

/**
 * Splits a long into two ints (high word first) and joins them back, to pass a long through
 * int message arguments.
 */
public class DataFormatUtils {

    public static int[] longToInts(long value) {
        return new int[]{(int) (value >>> 32), (int) value};
    }

    public static long packLongs(int high, int low) {
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }
}
