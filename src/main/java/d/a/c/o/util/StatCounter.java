package d.a.c.o.util;

/**
 * Run-time switches of the SDK's statistics and threading.
 */
public class StatCounter {

    public enum ThreadMode2 {
        MULTI_THREAD,
        SINGLE_THREAD
    }

    public static volatile ThreadMode2 threadMode = ThreadMode2.MULTI_THREAD;

    public static ThreadMode2 getThreadMode() {
        return threadMode;
    }
}
