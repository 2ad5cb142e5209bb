/*
 * Returns the text before the last slash, so "/a/b.png" gives "/a"; null, empty or slash-free
 * input gives "".
 */
package app.data;

public class PathUtil {
    public static String getParentPath(String path) {
        if (path == null || "".equals(path)) {
            return "";
        }
        int index = path.lastIndexOf("/");
        return index < 0 ? "" : path.substring(0, index);
    }
}
