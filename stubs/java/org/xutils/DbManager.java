// Stand-in for xUtils 3 (org.xutils, not served by Maven Central): only the members this project calls.
package org.xutils;

import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.List;

/** Entity database on SQLite; obtained from {@link x#getDb(DaoConfig)}. */
public interface DbManager {

    /**
     * The library's DbManager also extends Closeable and has close(), which this one does not
     * declare.
     */
    SQLiteDatabase getDatabase();

    /** Inserts the entity, replacing a row with the same id. */
    void replace(Object entity) throws DbException;

    /** Updates the row with the entity's id, or inserts it when there is none. */
    void saveOrUpdate(Object entity) throws DbException;

    void delete(Class<?> entityType, WhereBuilder where) throws DbException;

    /** Updates the given columns (all when none given) of the row with the entity's id. */
    void update(Object entity, String... updateColumnNames) throws DbException;

    <T> List<T> findAll(Class<T> entityType) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    interface TableCreateListener {
        void onTableCreated(DbManager db, TableEntity<?> table);
    }

    interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    /** Settings of one database. */
    class DaoConfig {
        /**
         * Unlike the library's DaoConfig, this one has no dbDir and no equals or hashCode. The
         * library keys its open databases by those to reuse one per name and folder.
         */
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private boolean allowTransaction = true;
        private TableCreateListener tableCreateListener;
        private DbOpenListener dbOpenListener;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setAllowTransaction(boolean allowTransaction) {
            this.allowTransaction = allowTransaction;
            return this;
        }

        public DaoConfig setTableCreateListener(TableCreateListener listener) {
            this.tableCreateListener = listener;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener listener) {
            this.dbOpenListener = listener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener listener) {
            this.dbUpgradeListener = listener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public boolean isAllowTransaction() {
            return allowTransaction;
        }

        public TableCreateListener getTableCreateListener() {
            return tableCreateListener;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }
    }
}
