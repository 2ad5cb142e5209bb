/*
 * Probes the classpath once, at class load, for two classes and stores the results in static
 * constants, so later checks only read fields.
 */
package app.httpdns;

public final class RuntimeEnv
{
  public static final Class<?> libcoreMemory;
  public static final boolean hasRobolectric;

  static
  {
    Class<?> foundClass;
    try
    {
      foundClass = Class.forName("libcore.io.Memory");
    }
    catch (Throwable e)
    {
      // Any Throwable from the lookup, not only ClassNotFoundException, is treated as absence so
      // class initialization never fails.
      foundClass = null;
    }
    libcoreMemory = foundClass;
    try
    {
      foundClass = Class.forName("org.robolectric.Robolectric");
    }
    catch (Throwable e)
    {
      foundClass = null;
    }
    hasRobolectric = foundClass != null;
  }

  // libcore.io.Memory is available and the code is not running under Robolectric
  public static boolean isLibcoreOnly()
  {
    return (libcoreMemory != null) && (!hasRobolectric);
  }
}
