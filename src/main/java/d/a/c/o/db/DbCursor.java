/*
 * Forward-moving cursor over query rows: columns are read by index, found through getColumnIndex,
 * and close() throws no checked exception.
 */
package d.a.c.o.db;

import java.io.Closeable;

public interface DbCursor extends Closeable {
    @Override
    void close();

    byte[] getBlob(int columnIndex);

    int getColumnIndex(String columnName);

    int getCount();

    int getInt(int columnIndex);

    long getLong(int columnIndex);

    String getString(int columnIndex);

    boolean isAfterLast();

    boolean moveToFirst();

    boolean moveToNext();
}
