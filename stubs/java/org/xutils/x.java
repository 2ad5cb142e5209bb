// Stand-in for xUtils 3 (org.xutils, not served by Maven Central): only the members this project calls.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

import java.util.HashMap;
import java.util.Map;

/** Entry point: {@code x.Ext.init(app)} once, then {@code x.getDb(config)} and {@code x.view()}. */
public final class x {

    private static Application app;
    private static final Map<String, DbManager> dbs = new HashMap<String, DbManager>();
    private static final ViewInjector viewInjector = new ViewInjector();

    private x() {
    }

    /** One DbManager per database name, opened on first request. */
    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        DbManager db = dbs.get(config.getDbName());
        if (db == null) {
            if (app == null) {
                throw new IllegalStateException("x.Ext.init(app) has not been called");
            }
            db = new DbManagerImpl(app, config);
            dbs.put(config.getDbName(), db);
        }
        return db;
    }

    public static ViewInjector view() {
        return viewInjector;
    }

    public static class Ext {
        private Ext() {
        }

        /** A new application (a new process) starts with no open databases. */
        public static void init(Application application) {
            synchronized (x.class) {
                if (application != app) {
                    dbs.clear();
                }
                app = application;
            }
        }
    }
}
