package d.a.c.o.callback;

/**
 * Callbacks into the host that loads a plugin, covering permissions, class loading and its
 * metadata.
 */
public interface PluginHost {
    boolean copyAsset(String assetPath, String targetPath);

    ClassLoader loadClass(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent);

    int getVersion();

    long getElapsedRealtime();

    ClassLoader getClassLoader2();

    String getPath();

    String getName();

    long now();

    /** Brings the clock behind now() up to date before a run of now() calls. */
    void refresh();
}
