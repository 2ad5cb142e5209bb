/*
 * Caches candidate location records in table LCL of "lowLocation.db", shared through one lazily
 * created instance. saveLocations writes a map of entries in one transaction: it updates the
 * entries that markSynced flagged as already stored and inserts the rest. queryLocations reads
 * rows for an id list and keeps those meeting a confidence bar, then bumps frequency and timestamp
 * of every listed id through updateFrequency. deleteExpired and deleteOldRecords prune by age and
 * by count from CacheConfig. A missing table is recreated through retryCreateTable, and the bulk
 * methods log other failures instead of throwing.
 */
package app.offline.core;

import d.a.c.o.SdkContext;
import d.a.c.o.db.Database;
import d.a.c.o.db.DatabaseListener;
import d.a.c.o.db.DbCursor;
import d.a.c.o.db.TableNotExistException;
import d.a.c.o.db.ValueBag;
import logging.Log;
import d.a.c.o.util.LocationStrings;
import app.offline.core.model.CandidateEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MiniOfflineDatabase {

    public static volatile MiniOfflineDatabase instance;

    public Database database;

    public ReadWriteLock lock;

    /**
     * Counts table recreations made by retryCreateTable; it only grows, so it caps them at three
     * for the life of the instance.
     */
    public int retryCount;

    /**
     * Column order fixes the cursor indexes queryLocations reads, 0 for id through 7 for
     * timestamp; frequency at 8 is selected but not read.
     */
    public static final String[] COLUMNS = {"id", "main", "lat", "lng", "acc", "conf", "nb", "timestamp", "frequency"};

    public MiniOfflineDatabase() {
        Database opened = SdkContext.getDatabaseFactory().getDatabase("lowLocation.db", 2);
        this.database = opened;
        // onCreate and onDowngrade both run ensureTable, whose CREATE TABLE IF NOT EXISTS leaves
        // an existing table alone; onUpgrade does nothing.
        opened.initDb(new DatabaseListener() {
            @Override
            public void onCreate() {
                MiniOfflineDatabase.this.ensureTable();
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {
                MiniOfflineDatabase.this.ensureTable();
            }
        });
        this.lock = new ReentrantReadWriteLock();
    }

    /**
     * Never propagates a failure: a null database is skipped and exceptions are logged as
     * warnings.
     */
    public final void ensureTable() {
        try {
            Database db = this.database;
            if (db != null) {
                TableSchema.createTable(db);
            }
        } catch (Exception e) {
            Log.warn("MiniOfflineDatabase", Log.stackTraceToString(e));
        }
    }

    /**
     * Double-checked locking: the second null test inside the class lock stops two threads that
     * both saw null from each building a database, and the volatile field lets the unlocked first
     * check see a fully built object.
     */
    public static MiniOfflineDatabase getInstance() {
        if (instance == null) {
            synchronized (MiniOfflineDatabase.class) {
                if (instance == null) {
                    instance = new MiniOfflineDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Clears and refills one bag, so saveLocations can reuse it for every entry; frequency is not
     * put, so a new row takes the schema default 0, and flag is not stored.
     */
    public final ValueBag fillValues(ValueBag valueBag, CandidateEntry candidateEntry) {
        valueBag.clear();
        valueBag.put("id", Long.valueOf(candidateEntry.pageId));
        valueBag.put("main", Integer.valueOf(candidateEntry.isMain ? 1 : 0));
        valueBag.put("lat", Integer.valueOf(candidateEntry.scoreA));
        valueBag.put("lng", Integer.valueOf(candidateEntry.scoreB));
        valueBag.put("acc", Integer.valueOf(candidateEntry.level));
        valueBag.put("conf", Integer.valueOf(candidateEntry.rank));
        valueBag.put("nb", candidateEntry.keys);
        valueBag.put("timestamp", Long.valueOf(candidateEntry.timestamp));
        return valueBag;
    }

    // Recreates the table after a missing-table error, at most three times.
    public final void retryCreateTable() {
        int count = this.retryCount;
        if (count < 3) {
            this.retryCount = count + 1;
            ensureTable();
        }
    }

    public void deleteExpired() {
        try {
            this.database.beginTransaction();
            // The clock reading is divided by 1000 to match expireSeconds, which is in seconds; a
            // reading of 1,000,000,000,000 gives 1,000,000,000 minus 3,024,000 = 996,976,000, and
            // rows stamped before that are deleted.
            long threshold = (SdkContext.getClock().now() / 1000L) - CacheConfig.expireSeconds;
            this.database.delete("LCL", "timestamp<?", new String[]{String.valueOf(threshold)});
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            retryCreateTable();
        } catch (Throwable t) {
            Log.warn("MiniOfflineDatabase", Log.stackTraceToString(t));
        } finally {
            try {
                this.database.endTransaction();
            } catch (Throwable t) {
                Log.reportException(t);
            }
        }
    }

    public void deleteOldRecords() {
        DbCursor cursor = null;
        try {
            this.database.beginTransaction();
            // Rows are ordered newest first, then by higher frequency, and LIMIT maxRecords, -1
            // skips the first maxRecords rows and returns all the rest; with the default 100000
            // and 100250 rows, the 250 last-ordered ids are fetched and each is deleted by id
            // below.
            cursor = this.database.query("LCL", new String[]{"id"}, null, null, "timestamp DESC,frequency DESC LIMIT " + CacheConfig.maxRecords + ", -1", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    this.database.delete("LCL", "id=?", new String[]{String.valueOf(cursor.getLong(0))});
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            retryCreateTable();
        } catch (Throwable t) {
            Log.warn("MiniOfflineDatabase", Log.stackTraceToString(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                this.database.endTransaction();
            } catch (Throwable t) {
                Log.warn("MiniOfflineDatabase", Log.stackTraceToString(t));
            }
        }
    }

    /**
     * ids is pasted into IN (...) as it is, so it must already be an SQL list such as "5,9"; each
     * matching row gets frequency + 1 and its timestamp set to the clock reading in seconds; when
     * LocationStrings.isEmpty(ids) holds, nothing runs and the lock is not taken.
     */
    public final void updateFrequency(String ids) {
        if (LocationStrings.isEmpty(ids)) {
            return;
        }
        this.lock.readLock().lock();
        try {
            try {
                this.database.execSql("update LCL set frequency = frequency + 1 , timestamp = " + (SdkContext.getClock().now() / 1000L) + " where id in (" + ids + ")");
            } catch (Throwable t) {
                Log.warn("MiniOfflineDatabase", Log.stackTraceToString(t));
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public List<CandidateEntry> queryLocations(String ids, List<Long> neighborIds, int minConfidence) {
        ArrayList<CandidateEntry> result = new ArrayList<>();
        DbCursor cursor = null;
        try {
            this.database.beginTransaction();
            cursor = this.database.query("LCL", COLUMNS, "id IN (" + ids + ")", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    boolean isMain = cursor.getInt(1) == 1;
                    int lat = cursor.getInt(2);
                    int lng = cursor.getInt(3);
                    int acc = cursor.getInt(4);
                    // Main rows are read as confidence 100 whatever conf holds, so they pass any
                    // minConfidence up to 100.
                    int conf = isMain ? 100 : cursor.getInt(5);
                    String neighbors = cursor.getString(6);
                    long timestamp = cursor.getLong(7);
                    // A record listing one of the given ids among its neighbours counts as fully confident.
                    if (conf < 100 && neighborIds != null && neighborIds.size() > 0 && !LocationStrings.isEmpty(neighbors)) {
                        Iterator<Long> it = neighborIds.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            // The match is on text, so the id's decimal form only has to occur
                            // somewhere in nb; with minConfidence 60, a row with conf 40 whose nb
                            // contains "222" is kept at 100 when neighborIds holds 222, and
                            // dropped otherwise.
                            if (neighbors.contains(String.valueOf(it.next()))) {
                                conf = 100;
                                break;
                            }
                        }
                    }
                    if (conf >= minConfidence) {
                        result.add(new CandidateEntry(isMain, true, id, lat, lng, acc, conf, neighbors, timestamp));
                    }
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            retryCreateTable();
        } catch (Throwable t) {
            Log.warn("MiniOfflineDatabase", Log.stackTraceToString(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                this.database.endTransaction();
            } catch (Throwable t) {
                Log.reportException(t);
            }
        }
        // Runs after the transaction, even when the query failed, and touches every listed id,
        // including those filtered out by confidence.
        updateFrequency(ids);
        return result;
    }

    /**
     * Only a missing table is handled here; any other exception goes to the caller, which in
     * saveLocations ends the loop before setTransactionSuccessful. The conflict mode passed is 4
     * with ignoreConflict and 5 without.
     */
    public final void insert(String table, ValueBag valueBag, boolean ignoreConflict) {
        try {
            if (ignoreConflict) {
                this.database.insertWithOnConflict(table, null, valueBag, 4);
            } else {
                this.database.insertWithOnConflict(table, null, valueBag, 5);
            }
        } catch (TableNotExistException e) {
            retryCreateTable();
        }
    }

    // Flags the entries whose ids already exist in the table.
    public void markSynced(String ids, Map<Long, CandidateEntry> map) {
        DbCursor cursor = null;
        try {
            this.database.beginTransaction();
            cursor = this.database.query("LCL", COLUMNS, "id IN (" + ids + ")", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Ids returned by the query but absent from map are passed over; saveLocations
                    // later reads flag to choose an update over an insert.
                    CandidateEntry candidateEntry = map.get(Long.valueOf(cursor.getLong(0)));
                    if (candidateEntry != null) {
                        candidateEntry.flag = true;
                    }
                    cursor.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            retryCreateTable();
        } catch (Throwable t) {
            Log.warn("MiniOfflineDatabase", Log.stackTraceToString(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                this.database.endTransaction();
            } catch (Throwable t) {
                Log.reportException(t);
            }
        }
    }

    /**
     * Returns at once on a null or empty map; otherwise writes all entries in one transaction
     * under the read lock and skips null values.
     */
    public void saveLocations(Map<Long, CandidateEntry> map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        SdkContext.getClock().refresh();
        Iterator<Map.Entry<Long, CandidateEntry>> it = map.entrySet().iterator();
        ValueBag valueBag = new ValueBag();
        this.lock.readLock().lock();
        try {
            try {
                this.database.beginTransaction();
                while (it.hasNext()) {
                    CandidateEntry value = it.next().getValue();
                    if (value != null) {
                        if (value.flag) {
                            // The update applies only where the stored conf is at most the new
                            // rank: with stored conf 80 and rank 60 nothing changes, not even
                            // frequency, while rank 90 overwrites every field and adds 1 to
                            // frequency.
                            this.database.execSql("update LCL set main =  " + (value.isMain ? 1 : 0) + " , lat =  " + value.scoreA + " , lng =  " + value.scoreB + " , acc =  " + value.level + " , conf =  " + value.rank + " , timestamp =  " + value.timestamp + " , frequency = frequency +1 where id = " + value.pageId + " and conf <= " + value.rank);
                        } else {
                            fillValues(valueBag, value);
                            insert("LCL", valueBag, true);
                        }
                    }
                }
                this.database.setTransactionSuccessful();
            } catch (Throwable t) {
                Log.warn("MiniOfflineDatabase", Log.stackTraceToString(t));
            } finally {
                try {
                    this.database.endTransaction();
                } catch (Throwable t) {
                    Log.reportException(t);
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
    }
}
