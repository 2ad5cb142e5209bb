// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members this project calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores plain beans in SQLite: one table per class (its name with '.' as '_'), one column per
 * field of a simple type; the primary key is the field marked {@link Id}, else a field named id or _id.
 */
public class DbUtils {

    private static final String DEFAULT_DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(Context context, String dbName) {
        File file = context.getDatabasePath(dbName);
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    /** The shared DbUtils of the default database file. */
    public static synchronized DbUtils create(Context context) {
        DbUtils db = instances.get(DEFAULT_DB_NAME);
        if (db == null) {
            db = new DbUtils(context.getApplicationContext(), DEFAULT_DB_NAME);
            instances.put(DEFAULT_DB_NAME, db);
        }
        return db;
    }

    public void save(Object entity) throws DbException {
        try {
            database.insertOrThrow(table(entity.getClass()), null, toValues(entity));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        try {
            database.update(table(entity.getClass()), toValues(entity), quote(id.getName()) + " = ?",
                    new String[]{String.valueOf(get(id, entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        try {
            database.delete(table(entity.getClass()), quote(id.getName()) + " = ?",
                    new String[]{String.valueOf(get(id, entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (idValue == null) {
            return null;
        }
        List<T> found = query(entityType, quote(idField(entityType).getName()) + " = ?",
                new String[]{String.valueOf(idValue)});
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        // This creates the table if needed and returns an empty list, whereas xUtils' findAll
        // returns null when the entity's table does not exist yet.
        return query(entityType, null, null);
    }

    private <T> List<T> query(Class<T> entityType, String where, String[] args) throws DbException {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.query(table(entityType), null, where, args, null, null, null);
            while (cursor.moveToNext()) {
                T entity = entityType.newInstance();
                for (Field field : columns(entityType).values()) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** Quoted table name of the class, creating the table on first use. */
    private synchronized String table(Class<?> entityType) throws DbException {
        String name = quote(entityType.getName().replace('.', '_'));
        if (!createdTables.contains(entityType)) {
            String idName = idField(entityType).getName();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            boolean first = true;
            for (Field field : columns(entityType).values()) {
                sql.append(first ? "" : ", ").append(quote(field.getName())).append(' ')
                        .append(isNumber(field.getType()) ? "INTEGER" : isDecimal(field.getType()) ? "REAL" : "TEXT");
                if (field.getName().equals(idName)) {
                    // An int or long key gets no AUTOINCREMENT here, and toValues always writes
                    // it, so a new bean's id goes in as it stands (0 for a fresh int). xUtils
                    // leaves such ids out of the insert for SQLite to assign, unless the field is
                    // marked @NoAutoIncrement.
                    sql.append(" PRIMARY KEY");
                }
                first = false;
            }
            try {
                database.execSQL(sql.append(')').toString());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            createdTables.add(entityType);
        }
        return name;
    }

    private static Map<String, Field> columns(Class<?> entityType) {
        Map<String, Field> columns = new LinkedHashMap<String, Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> type = field.getType();
                // Fields of any other type, such as short, byte, char, Date or byte[], are skipped
                // here and never stored. xUtils stores those through its column converters.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !(type == String.class || isNumber(type) || isDecimal(type))) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(field.getName(), field);
            }
        }
        return columns;
    }

    private static Field idField(Class<?> entityType) throws DbException {
        Map<String, Field> columns = columns(entityType);
        for (Field field : columns.values()) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        Field id = columns.containsKey("id") ? columns.get("id") : columns.get("_id");
        if (id == null) {
            throw new DbException(entityType.getName() + " has no @Id field and no id/_id field");
        }
        return id;
    }

    private static ContentValues toValues(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass()).values()) {
            String key = quote(field.getName());
            Object value = get(field, entity);
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value ? 1 : 0);
            } else if (value instanceof Number && isNumber(field.getType())) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).doubleValue());
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private static boolean isNumber(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class;
    }

    private static boolean isDecimal(Class<?> type) {
        return type == float.class || type == Float.class || type == double.class || type == Double.class;
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
