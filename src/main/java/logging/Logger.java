/*
 * Sink that the static Log facade forwards leveled and tagged messages to.
 */
package logging;

public interface Logger {

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void log(String level, String tag, String msg);
}
