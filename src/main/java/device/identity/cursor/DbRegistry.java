/*
 * Returns one shared Database per path from a static cache, creating a LocationDbHelper the first
 * time a path is requested, so the version only applies on that first call.
 */
package device.identity.cursor;

import d.a.c.o.db.Database;
import d.a.c.o.db.DatabaseProvider;

import java.util.HashMap;
import java.util.Map;

public class DbRegistry implements DatabaseProvider {
  public static Map<String, Database> instances = new HashMap<>();

  @Override
  public Database getDatabase(String path, int version) {
    Database location;
    if (instances.containsKey(path)) {
      location = instances.get(path);
    } else {
      location = new LocationDbHelper(path, version);
      instances.put(path, location);
    }
    return location;
  }
}
