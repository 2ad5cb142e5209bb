/*
 * Describes a SQLite database by name and schema version and supplies its create and upgrade
 * callbacks.
 */
package app.httpdns;

import android.database.sqlite.SQLiteDatabase;

public interface DbConfig {
  String getDBName();

  int getVersion();

  void onCreate(SQLiteDatabase db);

  void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
