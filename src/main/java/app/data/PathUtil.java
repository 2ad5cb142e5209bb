package app.data;

public class PathUtil {
    public static String getParentPath(String path) {
        if (path == null || "".equals(path)) {
            return "";
        }
        return path.substring(0, path.lastIndexOf("/"));
    }
}
