/*
 * Wraps one shared Database, opened under the app name plus "_uptunnel.db" at version 2, and
 * exposes update, delete, insert, query and bulk-save calls over it. getInstance creates the
 * single instance lazily; its constructor opens the database and registers a listener that creates
 * the tables on create or downgrade. Each data call catches TableNotExistException, logs it and
 * asks recreateOnError to rebuild the tables. It then returns 0 or null (insertList returns
 * nothing) and does not retry the failed operation.
 */
package app.db.provider;

import d.a.c.o.SdkContext;
import d.a.c.o.db.DatabaseListener;
import d.a.c.o.db.Database;
import d.a.c.o.db.DbCursor;
import d.a.c.o.db.TableNotExistException;
import d.a.c.o.db.ValueBag;
import logging.Log;
import app.header.HeaderConfig;
import app.offline.core.TableSchema;

import java.util.List;

public class DbProvider {

    private static final String TAG = "DBProvider";

    /**
     * Set through double-checked locking in getInstance; volatile means another thread never sees
     * a partly built instance.
     */
    public static volatile DbProvider instance = null;

    public Database database;

    public DbProvider() {
        openDatabase();
    }

    public static Object LOCK = new Object();

    /**
     * Creates the provider under LOCK on first use. If the constructor throws, the error is
     * logged, instance stays null and null is returned, so a later call tries again.
     */
    public static DbProvider getInstance() {
        try {
            if (instance == null) {
                synchronized (LOCK) {
                    if (instance == null) {
                        instance = new DbProvider();
                    }
                }
            }
        } catch (Throwable t) {
            Log.errorWithCause(TAG, "uptunnel database error:", t);
        }
        return instance;
    }

    /**
     * Returns the row count from database.update, or 0 when the table was missing; the tables are
     * rebuilt, but this update is not replayed.
     */
    public int updateWithArgs(String tableName, ValueBag values, String where, String[] whereArgs) {
        try {
            return database.update(tableName, values, where, whereArgs);

        } catch (TableNotExistException e) {
            Log.errorWithCause(TAG, e.getMessage(), e);
            //兜底，重新建表

            recreateOnError();
        }

        //返回默认值
        return 0;
    }

    /**
     * Counts table rebuilds for the provider's lifetime and is never reset, so after three
     * rebuilds a missing table is only logged.
     */
    public int retryCount;

    // 建表最多重试 3 次
    public final void recreateOnError() {
        if (retryCount < 3) {
            retryCount++;
            createTables();
        }
    }

    /**
     * Deletes the rows matching where through database.delete and returns the count it reports, or
     * 0 after a missing-table rebuild.
     */
    public int executeUpdate(String tableName, String where, String[] whereArgs) {
        try {
            return database.delete(tableName, where, whereArgs);

        } catch (TableNotExistException e) {
            Log.errorWithCause(TAG, e.getMessage(), e);
            //兜底，重新建表

            recreateOnError();
        }
        //返回默认值
        return 0;
    }

    /**
     * Runs sql as a query that yields a single long and returns it; a missing table also yields 0,
     * so the two cases look the same to callers.
     */
    public long executeInsert(String sql) {
        try {
            return database.simpleQueryForLong(sql);

        } catch (TableNotExistException e) {
            Log.errorWithCause(TAG, e.getMessage(), e);
            //兜底，重新建表

            recreateOnError();
        }
        return 0;
    }

    /**
     * Returns the value database.insert gives for the new row, or 0 when the table was missing.
     */
    public long insert(String tableName, ValueBag values) {
        try {
            return database.insert(tableName, values);

        } catch (TableNotExistException e) {
            Log.errorWithCause(TAG, e.getMessage(), e);
            //兜底，重新建表
            recreateOnError();
        }
        return 0;
    }

    /**
     * Returns null when the table was missing, so callers must check before reading the cursor.
     */
    public DbCursor rawQuery(String sql, String selection, String[] selectionArgs) {
        try {
            return database.rawQuery(sql, selection, selectionArgs);

        } catch (TableNotExistException e) {
            Log.errorWithCause(TAG, e.getMessage(), e);
            //兜底，重新建表

            recreateOnError();
        }
        return null;
    }

    /**
     * Like rawQuery, yields null after a missing-table rebuild.
     */
    public DbCursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having) {
        try {
            return database.query(tableName, columns, selection, selectionArgs, groupBy, having);

        } catch (TableNotExistException e) {
            Log.errorWithCause(TAG, e.getMessage(), e);
            //兜底，重新建表

            recreateOnError();
        }
        return null;
    }

    public void openDatabase() {
        // The file name depends on HeaderConfig.getAppName(), so each app name gets its own
        // database file.
        database = SdkContext.getDatabaseFactory().getDatabase(HeaderConfig.getAppName() + "_uptunnel.db", 2);
        database.initDb(new DatabaseListener() {
            @Override
            public void onUpgrade(int oldVersion, int newVersion) {

            }

            // onUpgrade does nothing, while onDowngrade and onCreate only run createTables; no
            // table is dropped here.
            @Override
            public void onDowngrade(int oldVersion, int newVersion) {
                initTables(DbProvider.this);

            }

            @Override
            public void onCreate() {
                initTables(DbProvider.this);

            }
        });

    }



    /**
     * Saves every element of list into the named table through database.saveAll; when the table is
     * missing the loss is only logged, not reported to the caller.
     */
    public <T> void insertList(String tbChartValueTable, List<T> list) {
        try {
            database.saveAll(tbChartValueTable, list);

        } catch (TableNotExistException e) {
            Log.errorWithCause(TAG, e.getMessage(), e);
            //兜底，重新建表

            recreateOnError();
        }
    }

    /**
     * Synchronized so rebuilds started by different failing calls do not interleave. It does
     * nothing while database is null. Any exception is logged and swallowed, and tables later in
     * this order are then not created.
     */
    public final synchronized void createTables() {
        try {
            if (database != null) {
                String sql = "create table if not exists count (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value integer, time long)";
                database.createTable(sql);

                database.createTable(TableSchema.createTableSql("event"));

                database.createTable(TableSchema.createTableSql("key_log"));

                database.createTable(TableSchema.createTableSql("log"));

                database.createTable(TableSchema.createTableSql("data_block"));

            }
        } catch (Exception e) {
            Log.errorWithCause(TAG, "create uptunnel table error:", e);
        }
    }

    public static void initTables(DbProvider dbProvider) {
        dbProvider.createTables();
    }

    /**
     * Drops the table called name; unlike the other calls it does not catch
     * TableNotExistException.
     */
    public void execSql(String name) {
        database.dropTable(name);
    }


}
