/*
 * Joins the app id, a level tag and the content with '|'; for example, ("a", "x") gives "a|log|x",
 * and a null part becomes the text "null".
 */
package app.httpdns;

/**
 * The location service's log records: "appId|level|content".
 */
public class LogRecords {

    public static String buildLog(String appId, String content) {
        return appId + "|log|" + content;
    }

    public static String buildPlainLog(String appId, String content) {
        return appId + "|plain|" + content;
    }
}
