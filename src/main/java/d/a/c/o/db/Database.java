/*
 * Abstracts a table-based database with transactions, table creation and removal, raw SQL, and
 * insert, query, update and delete calls returning int, long or DbCursor results. The data reads
 * and writes, including saveAll and simpleQueryForLong, declare TableNotExistException, while
 * table creation, removal, execSql and the transaction calls do not.
 */
package d.a.c.o.db;

import java.util.List;

@SuppressWarnings("all")
public interface Database {
    void beginTransaction();

    void createTable(String table);

    void dropTable(String table);

    void endTransaction();

    /**
     * Declared like the other writes; LocationDbHelper swallows a missing table here and returns -1.
     */
    int delete(String table, String whereClause, String[] whereArgs) throws TableNotExistException;

    void execSql(String sql);

    /**
     * The listener receives the creation and version-change callbacks defined by DatabaseListener.
     */
    void initDb(DatabaseListener databaseListener);

    long insert(String table, ValueBag valueBag) throws TableNotExistException;

    long insertWithOnConflict(String table, String nullColumnHack, ValueBag valueBag, int conflictAlgorithm) throws TableNotExistException;

    DbCursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) throws TableNotExistException;

    DbCursor rawQuery(String table, String sql, String[] selectionArgs) throws TableNotExistException;

    <T> void saveAll(String table, List<T> list) throws TableNotExistException;

    long simpleQueryForLong(String sql) throws TableNotExistException;

    void setTransactionSuccessful();

    int update(String table, ValueBag valueBag, String whereClause, String[] whereArgs) throws TableNotExistException;
}
