/*
 * Gives each access point or cell a numeric id, kept in table AP or CL of the database that
 * MiniOfflineDatabase owns. A '#' in the key chooses the cell table and stores the key itself as
 * the origin. Any other key is taken as a MAC and stored as the number MacUtils.macToLong makes of
 * it. getInstance builds one shared registry on first use, and its constructor creates both tables
 * before any lookup or put can reach them. put stamps each row with the SdkContext clock, and
 * lookupId reads the id back by the same origin.
 */
package offline.schema;

import app.offline.core.MiniOfflineDatabase;
import d.a.c.o.SdkContext;
import d.a.c.o.db.Database;
import d.a.c.o.db.DbCursor;
import d.a.c.o.db.TableNotExistException;
import d.a.c.o.db.ValueBag;
import d.a.c.o.util.MacUtils;
import logging.Log;

/**
 * The ids the location server gave the access points (table AP, by MAC as a number) and cells
 * (table CL, by cell key) whose offline data was downloaded (offline.request.RequestScheduler).
 * Their records (MiniOfflineDatabase's LCL, in the same database) are kept under these ids.
 */
public class MacRegistry {
    /**
     * It is volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed registry, never a half-built one.
     */
    public static volatile MacRegistry instance;

    public final Database database;

    public MacRegistry() {
        // The tables go into the same database as the records, so MiniOfflineDatabase must be
        // usable before the first registry is built.
        database = MiniOfflineDatabase.getInstance().database;
        ApTable.createApTable(database);
        ClTable.createClTable(database);
    }

    public static MacRegistry getInstance() {
        if (instance == null) {
            synchronized (MacRegistry.class) {
                if (instance == null) {
                    instance = new MacRegistry();
                }
            }
        }
        return instance;
    }

    public static boolean isCell(String key) {
        // The cell key form shown below contains '#', and the MAC form has none. A null key throws
        // NullPointerException here.
        return key.indexOf('#') >= 0;
    }

    /** The id of a MAC ("c8:3a:35:12:34:56") or a cell key ("4#460#0#4136#123456"); -1 if none. */
    public long lookupId(String key) throws TableNotExistException {
        // The origin is matched as a string. For an access point it is the decimal form of the
        // same number that put stores.
        String origin = isCell(key) ? key : String.valueOf(MacUtils.macToLong(key));
        DbCursor cursor = database.query(isCell(key) ? "CL" : "AP", new String[]{ApTable.ID},
                ApTable.ORIGIN_ID + "=?", new String[]{origin}, null, null);
        try {
            // Only the first matching row is used. The finally block closes the cursor even when
            // moveToFirst or getLong throws.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Keeps the id the server gave an access point or a cell. */
    public void put(String key, long id) {
        ValueBag values = new ValueBag();
        values.put(ApTable.ID, id);
        if (isCell(key)) {
            values.put(ApTable.ORIGIN_ID, key);
        } else {
            values.put(ApTable.ORIGIN_ID, MacUtils.macToLong(key));
        }
        values.put(ApTable.TIME, SdkContext.getClock().now());
        try {
            // 5: REPLACE, so a key downloaded again takes its new id
            database.insertWithOnConflict(isCell(key) ? "CL" : "AP", null, values, 5);
        } catch (TableNotExistException e) {
            // A missing table is only reported, so the id is dropped and put never passes this
            // exception to its caller.
            Log.reportException(e);
        }
    }
}
