/*
 * Wraps SQLiteOpenHelper with a null cursor factory, so the default factory is used. The version
 * must be at least 1, or the superclass constructor throws.
 */
package app.httpdns;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens an EntityDatabase's database; its config creates the tables, on an upgrade too, so that a
 * table an older version lacked is added.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public final DatabaseConfig config;

    public DatabaseHelper(Context context, String name, int version, DatabaseConfig config) {
        super(context, name, null, version);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        config.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because onCreate runs again here on a database that already has tables, config.onCreate
        // must create each table only when it is missing, or the upgrade fails.
        config.onCreate(db);
    }
}
