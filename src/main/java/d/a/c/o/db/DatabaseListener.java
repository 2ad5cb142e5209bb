/*
 * Callbacks for database creation and for version changes, given old then new.
 */
package d.a.c.o.db;

public interface DatabaseListener {
    void onCreate();

    void onDowngrade(int oldVersion, int newVersion);

    void onUpgrade(int oldVersion, int newVersion);
}
