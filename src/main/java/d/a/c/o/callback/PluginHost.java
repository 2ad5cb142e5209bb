package d.a.c.o.callback;

/**
 * Callbacks into the host that loads a plugin, covering permissions, class loading and its
 * metadata.
 */
public interface PluginHost {
    boolean hasPermission(String name, String permission);

    ClassLoader loadClass(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent);

    int getVersion();

    long getStartTime();

    ClassLoader getClassLoader2();

    String getPath();

    String getName();

    long getTimeout();
}
