// Stand-in for xUtils 3 (org.xutils, not served by Maven Central): only the members this project calls.
package org.xutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** {@link DbManager} over one SQLiteDatabase file in the app's database directory. */
public class DbManagerImpl implements DbManager {

    private final DaoConfig config;
    private final SQLiteDatabase database;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<Class<?>, TableEntity<?>>();

    public DbManagerImpl(Context context, DaoConfig config) {
        this.config = config;
        File file = context.getDatabasePath(config.getDbName());
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        int oldVersion = database.getVersion();
        if (oldVersion != config.getDbVersion()) {
            if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(this, oldVersion, config.getDbVersion());
            }
            database.setVersion(config.getDbVersion());
        }
        if (config.getDbOpenListener() != null) {
            config.getDbOpenListener().onDbOpened(this);
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void replace(Object entity) throws DbException {
        TableEntity<?> table = table(entity.getClass());
        write(() -> {
            database.insertWithOnConflict(TableEntity.quote(table.getName()), null, table.toValues(entity),
                    SQLiteDatabase.CONFLICT_REPLACE);
        });
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        TableEntity<?> table = table(entity.getClass());
        write(() -> {
            ContentValues values = table.toValues(entity);
            if (updateById(table, entity, values) == 0) {
                database.insertOrThrow(TableEntity.quote(table.getName()), null, values);
            }
        });
    }

    @Override
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        TableEntity<?> table = table(entityType);
        write(() -> {
            database.delete(TableEntity.quote(table.getName()),
                    where == null ? null : where.getClause(), where == null ? null : where.getArgs());
        });
    }

    @Override
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableEntity<?> table = table(entity.getClass());
        write(() -> {
            updateById(table, entity, table.toValues(entity, updateColumnNames));
        });
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null);
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<T>(this, entityType);
    }

    <T> List<T> query(Class<T> entityType, WhereBuilder where) throws DbException {
        @SuppressWarnings("unchecked")
        TableEntity<T> table = (TableEntity<T>) table(entityType);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.query(TableEntity.quote(table.getName()), null,
                    where == null ? null : where.getClause(), where == null ? null : where.getArgs(),
                    null, null, null);
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private int updateById(TableEntity<?> table, Object entity, ContentValues values) throws DbException {
        Object id = table.getIdValue(entity);
        if (id == null) {
            return 0;
        }
        return database.update(TableEntity.quote(table.getName()), values,
                TableEntity.quote(table.getIdName()) + " = ?", new String[]{String.valueOf(id)});
    }

    /** Layout of the entity's table, creating the table on first use. */
    private synchronized TableEntity<?> table(Class<?> entityType) throws DbException {
        TableEntity<?> table = tables.get(entityType);
        if (table == null) {
            table = new TableEntity<Object>(castClass(entityType));
            Cursor cursor = database.rawQuery(
                    "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.getName()});
            boolean exists;
            try {
                exists = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
            if (!exists) {
                try {
                    database.execSQL(table.getCreateTableSql());
                } catch (SQLException e) {
                    throw new DbException(e);
                }
                if (config.getTableCreateListener() != null) {
                    config.getTableCreateListener().onTableCreated(this, table);
                }
            }
            tables.put(entityType, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static Class<Object> castClass(Class<?> c) {
        return (Class<Object>) c;
    }

    private interface Write {
        void run() throws DbException;
    }

    /** One write, in a transaction when the config allows them. */
    private void write(Write w) throws DbException {
        boolean tx = config.isAllowTransaction();
        if (tx) {
            database.beginTransaction();
        }
        try {
            w.run();
            if (tx) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (tx) {
                database.endTransaction();
            }
        }
    }
}
