/*
 * Lets a logger implement only the short d, i, w and e methods and still serve as the SDK's
 * logging.Logger. Its debug, info, warn and error calls each forward to the matching short method
 * with the same tag and message, so an implementation writes every message once.
 */
package app.base.common.logging;

/**
 * The log target as the location service's parts implement it (d, i, w, e); it is the SDK's
 * logging.Logger under those names.
 */
public class LogUtils {

    public interface Logger extends logging.Logger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        @Override
        default void debug(String tag, String msg) {
            d(tag, msg);
        }

        @Override
        default void info(String tag, String msg) {
            i(tag, msg);
        }

        @Override
        default void warn(String tag, String msg) {
            w(tag, msg);
        }

        @Override
        default void error(String tag, String msg) {
            e(tag, msg);
        }
    }
}
