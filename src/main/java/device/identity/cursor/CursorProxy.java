/*
 * Adapts an android.database.Cursor to DbCursor by checking that the cursor is open before each
 * call and catching any exception. Exceptions are logged under the tag "CursorProxy". A closed
 * cursor or an exception yields a default: 0 for indexes, counts and numbers, null for strings and
 * blobs, false for moves and isAfterLast. Calling close again on a closed cursor does nothing.
 */
package device.identity.cursor;

import android.database.Cursor;

import d.a.c.o.db.DbCursor;
import logging.Log;

public class CursorProxy implements DbCursor {

    public Cursor cursor;

    /**
     * A null cursor makes isClosed() throw. Each method catches and logs that, then returns its
     * default.
     */
    public CursorProxy(Cursor c) {
        this.cursor = c;
    }

    @Override
    public int getColumnIndex(String columnName) {
        try {
            if(!cursor.isClosed()) {
                return cursor.getColumnIndex(columnName);
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        // Returns 0 when closed or on error, the same as the first column's index. An open cursor
        // reports a missing column as -1.
        return 0;
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        try {
            if(!cursor.isClosed()) {
                return cursor.getBlob(columnIndex);
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        // null means closed or failed here. An open cursor may also return null for a SQL NULL
        // value.
        return null;
    }

    @Override
    public int getInt(int columnIndex) {
        try {
            if(!cursor.isClosed()) {
                return cursor.getInt(columnIndex);
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        return 0;
    }

    @Override
    public long getLong(int columnIndex) {
        try {
            if(!cursor.isClosed()) {
                return cursor.getLong(columnIndex);
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        // The default of 0 cannot be told apart from a stored zero.
        return 0;
    }

    @Override
    public void close() {
        try {
            if(!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
    }

    @Override
    public boolean moveToNext() {
        try {
            if(!cursor.isClosed()) {
                return cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        // Returning false ends a while (moveToNext()) loop, so a cursor closed mid-iteration stops
        // the loop instead of throwing.
        return false;
    }

    @Override
    public boolean moveToFirst() {
        try {
            if(!cursor.isClosed()) {
                return cursor.moveToFirst();
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        // Returns false when closed or on error, the same as an empty result.
        return false;
    }

    @Override
    public int getCount() {
        try {
            if(!cursor.isClosed()) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        // A closed cursor reports 0 rows, the same as an empty result.
        return 0;
    }

    @Override
    public String getString(int columnIndex) {
        try {
            if(!cursor.isClosed()) {
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        return null;
    }

    @Override
    public boolean isAfterLast() {
        try {
            if(!cursor.isClosed()) {
                return cursor.isAfterLast();
            }
        } catch (Exception e) {
            Log.warnException("CursorProxy", e);
        }
        // Returns false when closed or on error, the same answer as a cursor still on a row.
        return false;
    }

}
