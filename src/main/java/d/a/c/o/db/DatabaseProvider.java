/*
 * Hands out a Database chosen by name and schema version number.
 */
package d.a.c.o.db;

public interface DatabaseProvider {
    Database getDatabase(String name, int version);
}
