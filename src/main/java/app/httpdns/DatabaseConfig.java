/*
 * Supplies the file name, the version and the table creation that DatabaseHelper hands to
 * SQLiteOpenHelper.
 */
package app.httpdns;

import android.database.sqlite.SQLiteDatabase;

/**
 * An EntityDatabase's database: its file, its version and the tables it creates.
 */
public interface DatabaseConfig {
    String getDBName();

    int getVersion();

    void onCreate(SQLiteDatabase db);
}
