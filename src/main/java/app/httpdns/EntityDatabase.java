/*
 * Maps plain Java objects to SQLite rows by reflection, using an h2 annotation on the class for
 * the table name and an i2 annotation on each field for the column name and a numeric type code
 * from 1 to 7. toContentValues and fromCursor convert in each direction; insert, update and query
 * open the shared database field, do one operation and close it again. Every public operation
 * locks on the config object, so calls on instances sharing a config run one at a time.
 * saveOrUpdate chooses between insert and update from the row count that query returns. Most
 * failures are logged and swallowed, leaving empty results rather than exceptions.
 */
package app.httpdns;

import logging.Log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityDatabase {

    /**
     * Cache of config objects keyed by their class, filled lazily by getInstance.
     */
    public static Map<Class<? extends DatabaseConfig>, DatabaseConfig> instances = new HashMap<Class<? extends DatabaseConfig>, DatabaseConfig>();

    public DatabaseConfig config;

    /**
     * If the helper cannot be built, the error is printed and helper stays null; later opens then
     * fail inside their own try blocks and are logged.
     */
    public EntityDatabase(Context context, DatabaseConfig config) {

        try {
            helper = new DatabaseHelper(context.getApplicationContext(), config.getDBName(), config.getVersion(), config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.config = config;
    }

    /**
     * Returns null for a class without the h2 annotation, and getTableName then passes that null
     * on, which makes every operation skip that entity.
     */
    public static <T> com.loc.h2 getTableAnnotation(Class<T> clazz) {
        boolean isTableClz = clazz.isAnnotationPresent(com.loc.h2.class);
        if (!isTableClz) {
            return null;
        }
        return clazz.getAnnotation(com.loc.h2.class);
    }

    public static <T> String getTableName(com.loc.h2 table) {
        if (table == null) {
            return null;
        }
        return table.tableName();
    }

    public SQLiteDatabase database;
    public DatabaseHelper helper;

    /**
     * Builds the column map from the fields of one class only: the object's own declared fields,
     * or when isSuperField is set, only those of its direct superclass.
     */
    public static ContentValues toContentValues(Object obj, com.loc.h2 table) {
        ContentValues cv;
        cv = new ContentValues();

        Class localClass = obj.getClass();
        boolean isSuper = table.isSuperField();

        Field[] fields = null;
        if (localClass != null) {
            if (isSuper) {
                Class superCls = localClass.getSuperclass();
                fields = superCls.getDeclaredFields();
            } else {

                fields = localClass.getDeclaredFields();
            }
        }
        for (Field field : fields) {

            // setAccessible lets private fields be read.
            field.setAccessible(true);
            Annotation _fa = field.getAnnotation(com.loc.i2.class);
            // Fields without an i2 annotation are not stored.
            if (_fa == null)
                continue;
            com.loc.i2 fa = (com.loc.i2) _fa;
            // Codes 1 to 7 pick short, int, float, double, long, String or byte array; any other
            // code leaves the field out. A field whose read throws IllegalAccessException is
            // printed and also left out.
            switch (fa.fieldType()) {
                // 短整形
                case 1:
                    try {
                        Short vshort = field.getShort(obj);
                        cv.put(fa.fieldName(), vshort);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;

                // 整形
                case 2:
                    try {
                        int vInt = field.getInt(obj);
                        cv.put(fa.fieldName(), vInt);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;

                // 浮点类型
                case 3:
                    try {
                        float vFloat = field.getFloat(obj);
                        cv.put(fa.fieldName(), vFloat);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;

                // 双精度
                case 4:
                    try {
                        double vDouble = field.getDouble(obj);
                        cv.put(fa.fieldName(), vDouble);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;

                // 长整型
                case 5:
                    try {
                        long vLong = field.getLong(obj);
                        cv.put(fa.fieldName(), vLong);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;

                // 文本类型
                case 6:
                    try {
                        String vString = (String) field.get(obj);
                        cv.put(fa.fieldName(), vString);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;

                // 大数据类型
                case 7:
                    try {
                        byte[] vBlob = (byte[]) field.get(obj);
                        cv.put(fa.fieldName(), vBlob);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return cv;
    }

    /**
     * The reverse of toContentValues: builds a new T through its no-argument constructor, which
     * may be private, and fills each i2 field from the column of the same name. Reflection errors
     * are thrown to the caller.
     */
    public static <T> T fromCursor(Cursor cursor, Class<T> clom, com.loc.h2 table)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {

        // Must match the choice made in toContentValues, or the fields read would differ from the
        // ones written.
        boolean isSuper = table.isSuperField();

        Field[] fields = null;
        if (clom != null) {
            if (isSuper) {
                Class superCls = clom.getSuperclass();
                fields = superCls.getDeclaredFields();
            } else {

                fields = clom.getDeclaredFields();
            }
        }
        Constructor c = clom.getDeclaredConstructor();
        c.setAccessible(true);
        Object obj = c.newInstance();
        for (Field field : fields) {
            field.setAccessible(true);
            Annotation _FA = field.getAnnotation(com.loc.i2.class);
            if (_FA == null) {
                continue;
            }
            com.loc.i2 fa = (com.loc.i2) _FA;
            int TYPE = fa.fieldType();
            // getColumnIndex gives -1 when the cursor has no column with this name.
            int INDEX = cursor.getColumnIndex(fa.fieldName());
            switch (TYPE) {
                // 短整型
                case 1:
                    field.set(obj, cursor.getShort(INDEX));
                    break;

                // 整型
                case 2:
                    field.set(obj, cursor.getInt(INDEX));
                    break;

                // 浮点类型
                case 3:
                    field.set(obj, cursor.getFloat(INDEX));
                    break;

                // 双精度类型
                case 4:
                    field.set(obj, cursor.getDouble(INDEX));
                    break;

                // 长整型
                case 5:
                    field.set(obj, cursor.getLong(INDEX));
                    break;
                // 文本类型
                case 6:
                    field.set(obj, cursor.getString(INDEX));
                    break;
                // 大数据类型
                case 7:
                    field.set(obj, cursor.getBlob(INDEX));
                    break;
            }
        }
        return (T) obj;
    }

    /**
     * 根据config获取实例
     */

    public static synchronized DatabaseConfig getInstance(
            Class<? extends DatabaseConfig> configclzz) throws IllegalAccessException, InstantiationException {

        if (instances.get(configclzz) == null) {
            instances.put(configclzz, configclzz.newInstance());
        }
        return instances.get(configclzz);
    }

    /**
     * Writes one row to the entity's table. A class with no table name is skipped silently, and
     * errors are logged rather than thrown.
     */
    public <T> void insert(T entity) {
        synchronized (config) {
            database = getWritableDatabase();
            try {
                if (database != null) {
                    com.loc.h2 table = getTableAnnotation(entity.getClass());
                    String tableName = getTableName(table);
                    if (!TextUtils.isEmpty(tableName)) {
                        ContentValues cv = toContentValues(entity, table);
                        database.insert(tableName, null, cv);
                    }
                }
            } catch (Throwable e) {
                Log.errorWithCause("dbs", "itd", e);
            } finally {
                // Closing and clearing the field here means each call opens a fresh connection
                // through getWritableDatabase.
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    /**
     * Overwrites every annotated column in each row matching where; no bind arguments are passed,
     * so where must be a complete SQL condition with its values inlined.
     */
    public <T> void update(String where, Object value) {
        synchronized (config) {
            com.loc.h2 table = getTableAnnotation(value.getClass());
            String tableName = getTableName(table);
            if (!TextUtils.isEmpty(tableName)) {
                ContentValues cv = toContentValues(value, table);
                database = getWritableDatabase();
                try {
                    if (database != null) {
                        database.update(tableName, cv, where, null);
                    }
                } catch (Throwable e) {
                    Log.errorWithCause("dbs", "udd", e);
                } finally {
                    if (database != null) {
                        database.close();
                        database = null;
                    }
                }
            }
        }
    }

    /**
     * Returns every row matching where as new T objects. The list is empty when the class has no
     * table name, where is null or the database cannot be opened; if reading fails partway, the
     * rows read so far stay in the list.
     */
    public <T> List<T> query(String where, Class<T> clz)

    {
        synchronized (config) {
            List<T> res = new ArrayList<T>();
            com.loc.h2 table = getTableAnnotation(clz);
            String tableName = getTableName(table);
            // Opens a readable connection only when none is held, since insert and update leave
            // the field null after they finish.
            if (database == null) {
                try {
                    database = helper.getReadableDatabase();
                } catch (Throwable e) {
                    Log.errorWithCause("dbs", "grd", e);
                }
                database = database;
            }
            if (database != null && !TextUtils.isEmpty(tableName) && where != null) {
                Cursor cursor = null;
                try {
                    cursor = database.query(tableName, null, where, null, null, null,
                            null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            T obj = fromCursor(cursor, clz, table);
                            res.add(obj);
                        }
                    } else {
                        database.close();
                        database = null;
                    }
                } catch (Throwable e) {
                    Log.errorWithCause("dbs", "sld", e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable e) {
                            Log.errorWithCause("dbs", "sld", e);
                        }
                    }

                    // The database is closed on every path, so the next call opens it again.
                    try {
                        if (database != null) {
                            database.close();
                            database = null;
                        }
                    } catch (Throwable e) {
                        Log.errorWithCause("dbs", "sld", e);
                    }
                }
            }

            return res;
        }
    }

    /**
     * Upsert keyed by where: for example, if where is "id='a'" and no row matches, obj is
     * inserted; if two rows match, both are updated. Nested calls lock the same config again,
     * which Java monitors allow. A failing query also returns an empty list, which leads to an
     * insert.
     */
    public void saveOrUpdate(Object obj, String where) {
        synchronized (config) {
            List result = query(where, obj.getClass());
            int size = result.size();

            if (size == 0) {
                insert(obj);
            } else {
                update(where, obj);
            }
        }
    }

    /**
     * Reuses the held connection unless it is missing or read-only; a read-only one is closed
     * before a writable one is opened. This method takes no lock itself; insert and update call it
     * while holding the config lock. It returns null if opening fails and no connection was held.
     */
    public final SQLiteDatabase getWritableDatabase() {
        try {
            if (database == null || database.isReadOnly()) {
                if (database != null) database.close();
                this.database = helper.getWritableDatabase();
            }
        } catch (Throwable e) {
            Log.errorWithCause("dbs", "gwd", e);
        }
        return database;
    }
}
