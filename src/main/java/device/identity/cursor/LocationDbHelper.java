/*
 * Adapts an Android SQLiteDatabase to the Database interface. initDb has to run first: it hands
 * the listener to the nested open helper and opens the writable database, and the helper's create,
 * upgrade and downgrade callbacks store the handle and forward to the listener. Most operations
 * check the handle through isDatabaseOpen, return -1 or null when it is unusable, and send
 * failures to handleException, which turns a "no such table" error into TableNotExistException.
 * Single-row writes take a ValueBag converted to ContentValues, while saveAll reads @Column fields
 * by reflection to build, bind and run one compiled insert per item inside a transaction.
 */
package device.identity.cursor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import d.a.c.o.db.Column;

import d.a.c.o.SdkContext;
import d.a.c.o.db.Database;
import d.a.c.o.db.DatabaseListener;
import d.a.c.o.db.DbCursor;
import d.a.c.o.db.TableNotExistException;
import d.a.c.o.db.ValueBag;
import logging.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class LocationDbHelper implements Database {
    /**
     * Null until initDb or one of the open helper callbacks sets it; isDatabaseOpen reads it
     * before each operation.
     */
    public SQLiteDatabase database;
    /**
     * Set by the first SQLiteFullException so later full-disk errors return without logging;
     * volatile so threads see the flag once it is set.
     */
    public volatile boolean diskFull = false;
    public DbOpenHelper openHelper;

    public LocationDbHelper(String sdbname, int version) {
        // Only builds the open helper; the file is not opened until initDb calls
        // getWritableDatabase.
        openHelper = new DbOpenHelper(this, sdbname, version);
    }

    /**
     * Emits columns in ascending index order from the TreeMap, with one placeholder each; for
     * table "t" and {1:"a", 2:"b"} the result is "insert into t(a,b) values (?,?)".
     */
    public final String buildInsertSql(String str, TreeMap<Integer, String> treeMap) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            StringBuffer stringBuffer2 = new StringBuffer();
            stringBuffer.append("insert into ");
            stringBuffer.append(str);
            stringBuffer.append("(");
            for (String str2 : treeMap.values()) {
                stringBuffer.append(str2);
                stringBuffer.append(",");
                stringBuffer2.append("?,");
            }
            // Drops the trailing comma; with an empty map this calls deleteCharAt(-1), which
            // throws, and the exception is logged and the text up to "(" is returned.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            stringBuffer2.deleteCharAt(stringBuffer2.length() - 1);
            stringBuffer.append(") values (");
            stringBuffer.append(stringBuffer2);
            stringBuffer.append(")");
        } catch (Exception e) {
            Log.errorException("LocationDbHelper", e);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the number of rows changed, or -1 when the database is not open or a failure other
     * than a missing table occurs.
     */
    @Override
    public int update(String str, ValueBag v, String str3, String[] strArr) throws TableNotExistException {
        try {
            if (isDatabaseOpen()) {
                return this.database.update(str, toContentValues(v), str3, strArr);
            }
            return -1;
        } catch (Exception e) {
            handleException(e, str);
            return -1;
        }
    }

    /**
     * First passes the bag's values map to ContentValues' non-public HashMap constructor through
     * reflection; if that throws, it rebuilds the ContentValues entry by entry. If the rebuild
     * itself throws, the partly filled object is returned, and null is returned if even its
     * creation failed.
     */
    public final ContentValues toContentValues(ValueBag bagVar) {
        ContentValues contentValues;
        try {
            // Wrap the bag's map directly through the hidden HashMap constructor
            Constructor<ContentValues> declaredConstructor = ContentValues.class.getDeclaredConstructor(HashMap.class);
            declaredConstructor.setAccessible(true);
            contentValues = declaredConstructor.newInstance(bagVar.values);
        } catch (Exception obj) {
            Log.errorException("LocationDbHelper", obj);
            contentValues = null;
            try {
                // Fallback: copy each value by its runtime type
                contentValues = new ContentValues();
                for (String str : bagVar.values.keySet()) {
                    // In the fallback, null entries are skipped, so they never reach ContentValues
                    // as NULL.
                    if (bagVar.values.get(str) == null) {
                        continue;
                    }
                    // Chooses the put overload from the runtime class's simple name, so "byte[]"
                    // matches a byte array and values of any type not listed are dropped.
                    switch (bagVar.values.get(str).getClass().getSimpleName()) {
                        case "byte[]":
                            contentValues.put(str, (byte[]) bagVar.values.get(str));
                            break;
                        case "Boolean":
                            contentValues.put(str, (Boolean) bagVar.values.get(str));
                            break;
                        case "Byte":
                            contentValues.put(str, (Byte) bagVar.values.get(str));
                            break;
                        case "Double":
                            contentValues.put(str, (Double) bagVar.values.get(str));
                            break;
                        case "Float":
                            contentValues.put(str, (Float) bagVar.values.get(str));
                            break;
                        case "Integer":
                            contentValues.put(str, (Integer) bagVar.values.get(str));
                            break;
                        case "Long":
                            contentValues.put(str, (Long) bagVar.values.get(str));
                            break;
                        case "Short":
                            contentValues.put(str, (Short) bagVar.values.get(str));
                            break;
                        case "String":
                            contentValues.put(str, (String) bagVar.values.get(str));
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e22) {
                Log.error("LocationDbHelper", Log.stackTraceToString(e22));
            }
        }
        return contentValues;
    }

    /**
     * No groupBy or having clause is passed, so str5 becomes the order-by clause and str6 the
     * limit; null is returned when the database is not open or a handled error occurs.
     */
    @Override
    public DbCursor query(String str, String[] strArr, String str3, String[] strArr2, String str5, String str6) throws TableNotExistException {
        try {
            if (isDatabaseOpen()) {
                Cursor query = this.database.query(str, strArr, str3, strArr2, null, null, str5, str6);
                return new CursorProxy(query);
            }
        } catch (Exception e) {
            handleException(e, str);
        }
        return null;
    }

    /**
     * SQLiteDatabase.insert also returns -1 on its own failure, so -1 from this method can mean
     * either a closed database or a failed insert.
     */
    @Override
    public long insert(String str, ValueBag v) throws TableNotExistException {
        try {
            if (isDatabaseOpen()) {
                return this.database.insert(str, null, toContentValues(v));
            }
            return -1;
        } catch (Exception e) {
            handleException(e, str);
            return -1;
        }
    }

    @Override
    public void endTransaction() {
        try {
            if (isDatabaseOpen()) {
                this.database.endTransaction();
            }
        } catch (Exception obj) {
            Log.errorException("LocationDbHelper", obj);
        }
    }

    /**
     * Errors here are only logged, so the caller is not told when a transaction failed to start;
     * each begin still needs a matching endTransaction.
     */
    @Override
    public void beginTransaction() {
        try {
            if (isDatabaseOpen()) {
                this.database.beginTransaction();
            }
        } catch (Exception obj) {
            Log.errorException("LocationDbHelper", obj);
        }
    }

    @Override
    public void setTransactionSuccessful() {
        try {
            if (isDatabaseOpen()) {
                this.database.setTransactionSuccessful();
            }
        } catch (Exception obj) {
            Log.errorException("LocationDbHelper", obj);
        }
    }

    /**
     * Called from the open helper callbacks so listener code running during create or upgrade can
     * use this helper before getWritableDatabase has returned.
     */
    public void setDatabase(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
    }

    /**
     * str2 is the null-column hack and i is one of SQLiteDatabase's CONFLICT_ constants, both
     * passed straight through.
     */
    @Override
    public long insertWithOnConflict(String str, String str2, ValueBag v, int i) throws TableNotExistException {
        try {
            if (isDatabaseOpen()) {
                return this.database.insertWithOnConflict(str, str2, toContentValues(v), i);
            }
            return -1;
        } catch (Exception e) {
            handleException(e, str);
            return -1;
        }
    }

    public final <T> void bindAndInsert(SQLiteStatement sQLiteStatement, T t) {
        if (t != null) {
            try {
                Field[] declaredFields = t.getClass().getDeclaredFields();
                for (Field field : declaredFields) {
                    field.setAccessible(true);
                    Column column = field.getAnnotation(Column.class);
                    if (column == null) {
                        continue;
                    }
                    int index = column.index();
                    Object obj = field.get(t);
                    if (obj == null) {
                        sQLiteStatement.bindNull(index);
                        continue;
                    }
                    // Switches on the declared field type rather than the value's class; field
                    // types not listed are left unbound.
                    switch (field.getType().getSimpleName()) {
                        case "byte[]":
                        case "Byte[]":
                            sQLiteStatement.bindBlob(index, (byte[]) obj);
                            break;
                        case "Boolean":
                        case "boolean":
                            // A null boxed field was already bound as NULL above.
                            sQLiteStatement.bindLong(index, ((Boolean) obj).booleanValue() ? 1L : 0L);
                            break;
                        case "Byte":
                        case "byte":
                        case "Integer":
                        case "int":
                        case "Long":
                        case "long":
                        case "Short":
                        case "short":
                            // Integral values go through their text, e.g. Short 7 becomes "7" and
                            // then 7L.
                            sQLiteStatement.bindLong(index, Long.parseLong(obj.toString()));
                            break;
                        case "Double":
                        case "double":
                        case "Float":
                        case "float":
                            // Parsing the text keeps the decimal form, e.g. 0.1f becomes "0.1" and
                            // then 0.1d instead of the widened 0.10000000149011612.
                            sQLiteStatement.bindDouble(index, Double.parseDouble(obj.toString()));
                            break;
                        case "String":
                            sQLiteStatement.bindString(index, (String) obj);
                            break;
                        default:
                            break;
                    }
                }
                // Any exception for this item, including a constraint failure, is logged and
                // swallowed, so saveAll moves on to the next item.
                sQLiteStatement.executeInsert();
            } catch (Exception e) {
                Log.errorException("LocationDbHelper", e);
            }
        }
    }

    /**
     * Each log entry carries a stack trace from a new exception, so the log shows which caller
     * found the database missing or closed.
     */
    public final boolean isDatabaseOpen() {
        try {
            if (this.database == null) {
                Log.error("LocationDbHelper", Log.stackTraceToString(new Exception("database is null")));
                return false;
            } else if (!this.database.isOpen()) {
                Log.error("LocationDbHelper", Log.stackTraceToString(new Exception("database not open")));
                return false;
            } else {
                return true;
            }
        } catch (Exception unused) {
            return false;
        }
    }

    // A full disk is logged only once; a missing table is reported to the caller
    public final void handleException(Exception exc, String str) throws TableNotExistException {
        // The first full-disk error sets the flag and falls through to the log at the end.
        if (exc instanceof SQLiteFullException) {
            if (!this.diskFull) {
                this.diskFull = true;
            } else {
                return;
            }
        } else if (exc instanceof SQLiteException) {
            // The missing-table case is recognised only by this message text; other SQLite and
            // non-SQLite exceptions are just logged.
            if (exc.getMessage().contains("no such table")) {
                Log.errorException("LocationDbHelper", exc);
                throw new TableNotExistException(str);
            }
        }
        Log.errorException("LocationDbHelper", exc);
    }

    /**
     * Maps index() to name() for the class's own declared fields, so inherited fields are ignored
     * and a later field with a duplicate index replaces the earlier one.
     */
    public final TreeMap<Integer, String> getColumns(Class cls) {
        TreeMap<Integer, String> treeMap = new TreeMap<>();
        try {
            Field[] declaredFields = cls.getDeclaredFields();
            boolean z = false;
            for (Field field : declaredFields) {
                Column cVar = (Column) field.getAnnotation(Column.class);
                if (cVar != null) {
                    treeMap.put(Integer.valueOf(cVar.index()), cVar.name());
                    z = true;
                }
            }
            if (!z) {
                // Logs an error when no field carries @Column; the returned map is then empty.
                Log.error("LocationDbHelper", "批量插入数据需要使用Column注解");
            }
        } catch (Exception e) {
            Log.errorException("LocationDbHelper", e);
        }
        return treeMap;
    }

    /**
     * Returns the table's row count from count(*), with the table name joined straight into the
     * SQL; the cursor is closed in finally on every path.
     */
    @Override
    public long simpleQueryForLong(String str) throws TableNotExistException {
        Cursor rawQuery = null;
        try {
            if (!isDatabaseOpen()) {
                return -1L;
            }
            rawQuery = this.database.rawQuery("select count(*) from " + str, null);
            rawQuery.moveToFirst();
            return rawQuery.getLong(0);
        } catch (Exception e) {
            handleException(e, str);
            return -1L;
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Does not declare TableNotExistException, so the exception handleException throws is caught
     * here and -1 is returned.
     */
    @Override
    public int delete(String str, String str2, String[] strArr) {
        try {
            if (isDatabaseOpen()) {
                return this.database.delete(str, str2, strArr);
            }
            return -1;
        } catch (Exception e) {
            try {
                handleException(e, str);
                return -1;
            } catch (Exception unused) {
                return -1;
            }
        }
    }

    /**
     * Passes null as the table name, and the inner catch discards any TableNotExistException, so
     * no failure reaches the caller.
     */
    @Override
    public void createTable(String str) {
        try {
            if (isDatabaseOpen()) {
                this.database.execSQL(str);
            }
        } catch (Exception e) {
            try {
                handleException(e, (String) null);
            } catch (TableNotExistException unused) {
            }
        }
    }

    @Override
    public <T> void saveAll(String str, List<T> list) throws TableNotExistException {
        if (list != null && list.size() != 0) {
            try {
                String a2 = buildInsertSql(str, getColumns(list.get(0).getClass()));
                // There is no isDatabaseOpen check here: a null database throws
                // NullPointerException, which handleException only logs.
                this.database.beginTransaction();
                SQLiteStatement compileStatement = this.database.compileStatement(a2);
                for (T item : list) {
                    bindAndInsert(compileStatement, item);
                }
                // Reached even when some items failed, since bindAndInsert swallows its errors, so
                // the rows that did insert are committed.
                this.database.setTransactionSuccessful();
            } catch (Exception e) {
                handleException(e, str);
            } finally {
                // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise;
                // the null check covers a database that was never opened.
                if (this.database != null) {
                    try {
                        this.database.endTransaction();
                    } catch (Exception e2) {
                        Log.errorException("LocationDbHelper", e2);
                    }
                }
            }
        }
    }

    /**
     * Every failure, including a TableNotExistException from handleException, is discarded.
     */
    @Override
    public void execSql(String str) {
        try {
            if (isDatabaseOpen()) {
                this.database.execSQL(str);
            }
        } catch (Exception e) {
            try {
                handleException(e, (String) null);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * IF EXISTS means dropping a missing table is not an error.
     */
    @Override
    public void dropTable(String str) {
        try {
            if (isDatabaseOpen()) {
                this.database.execSQL("DROP TABLE IF EXISTS " + str);
            }
        } catch (Exception e) {
            try {
                handleException(e, str);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * str is used only to name the table in a TableNotExistException; str2 is the SQL that runs.
     */
    @Override
    public DbCursor rawQuery(String str, String str2, String[] strArr) throws TableNotExistException {
        try {
            if (isDatabaseOpen()) {
                Cursor cursor = this.database.rawQuery(str2, strArr);
                return new CursorProxy(cursor);
            }
        } catch (Exception e) {
            handleException(e, str);
        }
        return null;
    }

    /**
     * The listener must be set before getWritableDatabase, because opening can trigger the
     * callbacks that call it. If opening fails, the error is logged, database stays null, and
     * later calls return -1 or null.
     */
    @Override
    public void initDb(DatabaseListener aVar) {
        try {
            openHelper.setListener(aVar);
            this.database = openHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.errorWithCause("LocationDbHelper", "数据库打开失败", e);
        }
    }

    /**
     * Opens through SdkContext's context with the default cursor factory, and uses each callback
     * to give the live handle back to the owning LocationDbHelper.
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {
        public DatabaseListener listener;
        public LocationDbHelper dbHelper;

        public DbOpenHelper(LocationDbHelper helper, String name, int version) {
            super(SdkContext.getContext(), name, null, version);
            dbHelper = helper;
        }

        public void setListener(DatabaseListener databaseListener) {
            listener = databaseListener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Stored before the listener runs, because the database field is still null until
                // getWritableDatabase returns.
                dbHelper.setDatabase(db);
                listener.onCreate();
            } catch (Exception e) {
                Log.error("LocationDbHelper", Log.stackTraceToString(e));
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                dbHelper.setDatabase(db);
                listener.onDowngrade(oldVersion, newVersion);
            } catch (Exception e) {
                Log.error("LocationDbHelper", Log.stackTraceToString(e));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                dbHelper.setDatabase(db);
                listener.onUpgrade(oldVersion, newVersion);
            } catch (Exception e) {
                Log.error("LocationDbHelper", Log.stackTraceToString(e));
            }
        }
    }
}
