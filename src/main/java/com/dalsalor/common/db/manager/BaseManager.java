package com.dalsalor.common.db.manager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * What every table's manager offers, on its greenDAO DAO.
 */
public abstract class BaseManager<T, K> {
    /**
     * Subclasses use the DAO directly for queries this class does not offer.
     */
    protected final AbstractDao<T, K> dao;

    protected BaseManager(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> getQueryBuilder() {
        return dao.queryBuilder();
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    /**
     * A plain insert, which fails when the key is already stored; insertList overwrites instead.
     */
    public void insert(T entity) {
        dao.insert(entity);
    }

    /** Stores the rows in one transaction; a row whose key is already stored replaces it. */
    public void insertList(List<T> list) {
        // A null list is ignored.
        if (list != null) {
            dao.insertOrReplaceInTx(list);
        }
    }
}
