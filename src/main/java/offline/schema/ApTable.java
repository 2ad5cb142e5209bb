/*
 * Column names and DDL for the AP table, keyed by id, with originid stored as LONG. IF NOT EXISTS
 * leaves an existing table and its rows untouched.
 */
package offline.schema;

import d.a.c.o.db.Database;

public class ApTable {
    public static String ID = "id";
    public static String ORIGIN_ID = "originid";
    public static String FREQUENCY = "frequency";
    public static String TIME = "time";

    /**
     * Built once at class load, so later changes to the name fields do not change this SQL.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            "AP ( " +
            ID + " LONG PRIMARY KEY" + ", "
            + ORIGIN_ID + " LONG, "
            + FREQUENCY + " INTEGER DEFAULT 0, "
            + TIME + " LONG DEFAULT 0);";


    public static void createApTable(Database db) {
        db.createTable(CREATE_TABLE_SQL);
    }
}
