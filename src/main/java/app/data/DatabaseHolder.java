/*
 * Provides one shared xUtils DbManager for a database named "tra" at version 1. getInstance
 * creates the holder lazily with double-checked locking. getDatabase opens the database on its
 * first call through initDatabase, which turns on write-ahead logging once the database opens; the
 * table-create and upgrade listeners do nothing.
 */
package app.data;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class DatabaseHolder {

    public static DatabaseHolder instance;

    public DbManager database;

    public static DatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    instance = new DatabaseHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Callers get the DbManager here rather than through the public field, which stays null until
     * this method first runs.
     */
    public DbManager getDatabase() {
        if (database == null) {
            initDatabase();
        }
        return database;
    }

    public final void initDatabase(){

        // Raising setDbVersion runs onUpgrade, whose empty body leaves existing tables as they
        // are.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("tra")
                // 设置数据库版本
                .setDbVersion(1)
                .setAllowTransaction(true)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {

                    }
                })
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });

        database = x.getDb(daoConfig);
    }
}
