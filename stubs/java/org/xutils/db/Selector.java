// Stand-in for xUtils 3 (org.xutils, not served by Maven Central): only the members this project calls.
package org.xutils.db;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.List;

/** Query over one entity table: {@code selector(cls).where(wb).findAll()}. */
public class Selector<T> {

    private final DbManagerImpl db;
    private final Class<T> entityType;
    private WhereBuilder where;

    Selector(DbManagerImpl db, Class<T> entityType) {
        this.db = db;
        this.entityType = entityType;
    }

    public Selector<T> where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public List<T> findAll() throws DbException {
        return db.query(entityType, where);
    }
}
