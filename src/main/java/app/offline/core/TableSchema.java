package app.offline.core;

import d.a.c.o.db.Database;

public class TableSchema {
    /**
     * IF NOT EXISTS makes this safe to call repeatedly, which the retry logic in
     * MiniOfflineDatabase relies on.
     */
    public static void createTable(Database db) {
        db.createTable("CREATE TABLE IF NOT EXISTS LCL ( id LONG PRIMARY KEY, main INTEGER, lat INTEGER, lng INTEGER, acc INTEGER, conf INTEGER, nb VARCHAR, timestamp LONG, frequency INTEGER DEFAULT 0);");
    }

    /**
     * A blob table of the upload tunnel (DbProvider): laid out like its count table, with a byte
     * value as in BlobRecord (key, bytes, time).
     */
    public static String createTableSql(String name) {
        return "create table if not exists " + name + " (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value blob, time long)";
    }
}
