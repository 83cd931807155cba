/*
 * Wraps an ORMLite DAO for one entity type, taken from the DBHelper singleton, and turns
 * column-to-value maps into AND-joined equality filters for queries, updates and deletes. The
 * query helpers return QueryBuilder objects, which can be chained through queryOrderBy and run
 * with query. The transaction helpers run their work through TransactionManager on the connection
 * source of the no-argument DBHelper.getHelper() and report the outcome as a boolean. Some catch
 * SQLException inside the callable, and some catch it outside.
 */
package com.ixtatix.telletec.manager;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class BaseDao<T, ID> {
    /**
     * Assigned by a constructor. It stays null when getDao throws, because each constructor only
     * prints the SQLException.
     */
    protected BaseDaoImpl<T, ID> mDao;

    public BaseDao(Class clazz) {
        try {
            mDao = (BaseDaoImpl<T, ID>) DBHelper.getHelper().getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A userId can make DBHelper replace its single shared instance with one on that user's
     * database file, which changes the helper for every other caller too.
     */
    public BaseDao(Class clazz, String userId) {
        try {
            mDao = (BaseDaoImpl<T, ID>) DBHelper.getHelper(userId).getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public BaseDao(Class clazz, String userId, Context context) {
        try {
            mDao = (BaseDaoImpl<T, ID>) DBHelper.getHelper(context, userId).getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean isTableExists() throws SQLException {
        return mDao.isTableExists();
    }

    public T queryById(ID id) throws SQLException {
        return mDao.queryForId(id);
    }

    public List<T> queryAll() throws SQLException {
        return mDao.queryForAll();
    }

    /**
     * Builds, but does not run, a query with one eq term per map entry, joined by AND in the map's
     * key iteration order. For example, {name: a, age: 3} gives name = a AND age = 3. A null or
     * empty map adds no WHERE, so the query matches every row.
     */
    public QueryBuilder queryBuilder(Map<String, Object> condition) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = mDao.queryBuilder();

        if (condition != null && !condition.isEmpty()) {
            Where<T, ID> where = queryBuilder.where();

            Set<String> keys = condition.keySet();
            List<String> items = new ArrayList<>();
            items.addAll(keys);

            for (int i = 0; i < items.size(); i++) {
                // The first term goes straight onto where; each later term needs and() first so it
                // combines with the term before it.
                if (i == 0) {
                    where.eq(items.get(i), condition.get(items.get(i)));
                } else {
                    where.and().eq(items.get(i), condition.get(items.get(i)));
                }
            }
        }

        return queryBuilder;
    }

    /**
     * Returns true when at least one row has columnName equal to value. It loads every matching
     * row to decide.
     */
    public boolean queryEqual(String columnName, String value) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = mDao.queryBuilder();
        Where<T, ID> where = queryBuilder.where();
        where.eq(columnName, value);
        List<T> resArray = queryBuilder.query();
        if (resArray == null || resArray.size() == 0) {
            return false;
        }
        return true;
    }

    public QueryBuilder queryOrderBy(String columnName, boolean ascending) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = mDao.queryBuilder();

        return queryOrderBy(queryBuilder, columnName, ascending);

    }

    /**
     * A null builder is replaced with a fresh one, and a null columnName adds no ordering, so the
     * builder can come back unchanged.
     */
    public QueryBuilder queryOrderBy(QueryBuilder<T, ID> queryBuilder, String columnName, boolean ascending)
            throws SQLException {
        if (queryBuilder == null) {
            queryBuilder = mDao.queryBuilder();
        }
        if (columnName != null) {
            queryBuilder.orderBy(columnName, ascending);
        }

        return queryBuilder;
    }

    public List<T> query(String columnName, boolean ascending) throws SQLException {
        PreparedQuery<T> preparedQuery = queryOrderBy(columnName, ascending).prepare();
        return mDao.query(preparedQuery);
    }

    public List<T> query(QueryBuilder<T, ID> queryBuilder) throws SQLException {
        PreparedQuery<T> preparedQuery = queryBuilder.prepare();
        return mDao.query(preparedQuery);
    }

    public int insert(Collection<T> collections) throws SQLException {
        return mDao.create(collections);
    }

    public Dao.CreateOrUpdateStatus insertOrUpdate(T t) throws SQLException {
        return mDao.createOrUpdate(t);
    }

    public void delete(T t) throws SQLException {
        mDao.delete(t);
    }

    public int delete(Collection<T> collections) throws SQLException {
        return mDao.delete(collections);
    }

    public int deleteById(ID id) throws SQLException {
        return mDao.deleteById(id);
    }

    /**
     * Deletes each id inside one transaction. A SQLException stops the loop and the callable
     * returns false normally. TransactionManager therefore commits instead of rolling back, and
     * ids deleted before the failure stay deleted.
     */
    public boolean deleteInTransactionById(final List<ID> ids) throws SQLException {
        ConnectionSource cs = DBHelper.getHelper().getConnectionSource();
        return TransactionManager.callInTransaction(cs,
                new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        try {
                            for (ID id : ids) {
                                mDao.deleteById(id);
                            }
                        } catch (SQLException ex) {
                            return false;
                        }
                        return true; // success
                    }
                }).booleanValue();
    }

    public int update(T t) throws SQLException {
        return mDao.update(t);
    }

    public int update(Map<String, Object> whereMap, String columnName, Object value)
            throws SQLException {
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(columnName, value);
        return update(whereMap, valueMap);
    }

    /**
     * A null or empty whereMap leaves the DeleteBuilder without a WHERE, so every row of the table
     * is deleted.
     */
    public int delete(Map<String, Object> whereMap) throws SQLException {
        DeleteBuilder<T, ID> b = mDao.deleteBuilder();
        if (whereMap != null && !whereMap.isEmpty()) {
            Where<T, ID> where = b.where();
            Set<String> keys = whereMap.keySet();
            List<String> items = new ArrayList<>();
            items.addAll(keys);

            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    where.eq(items.get(i), whereMap.get(items.get(i)));
                } else {
                    where.and().eq(items.get(i), whereMap.get(items.get(i)));
                }
            }
        }
        return mDao.delete(b.prepare());
    }

    /**
     * Sets each column in valueMap and filters with AND-joined eq terms from whereMap. A null or
     * empty valueMap returns -1 without touching the database. A null or empty whereMap updates
     * every row.
     */
    public int update(Map<String, Object> whereMap, Map<String, Object> valueMap) throws SQLException {
        UpdateBuilder<T, ID> b = mDao.updateBuilder();

        if (valueMap != null && !valueMap.isEmpty()) {
            for (String key : valueMap.keySet()) {
                b.updateColumnValue(key, valueMap.get(key));
            }

            if (whereMap != null && !whereMap.isEmpty()) {
                Where<T, ID> where = b.where();
                Set<String> keys = whereMap.keySet();
                List<String> items = new ArrayList<>();
                items.addAll(keys);

                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        where.eq(items.get(i), whereMap.get(items.get(i)));
                    } else {
                        where.and().eq(items.get(i), whereMap.get(items.get(i)));
                    }
                }
            }
            return mDao.update(b.prepare());
        }
        return -1;
    }

    /**
     * Same as insertOrUpdate. ORMLite's createOrUpdate updates the row when the entity's id
     * already exists and creates it otherwise.
     */
    public Dao.CreateOrUpdateStatus createOrUpdate(T t) throws SQLException {
        return mDao.createOrUpdate(t);
    }

    public boolean transactionInsert(List<T> ts) throws SQLException {
        return baseTransaction(ts);
    }

    public boolean transactionInsert(T entity) throws SQLException {
        return baseTransaction(entity);
    }

    /**
     * The SQLException is caught inside the callable, so a failed delete returns false while the
     * transaction still ends normally.
     */
    public boolean transactionDelete(List<T> ts) throws SQLException {
        ConnectionSource cs = DBHelper.getHelper().getConnectionSource();
        return TransactionManager.callInTransaction(cs,
                new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        try {
                            delete(ts);
                        } catch (SQLException ex) {
                            return false;
                        }
                        return true; // success
                    }
                }).booleanValue();
    }

    public boolean transactionDelete(Map<String, Object> whereMap) throws SQLException {
        ConnectionSource cs = DBHelper.getHelper().getConnectionSource();
        return TransactionManager.callInTransaction(cs,
                new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        try {
                            delete(whereMap);
                        } catch (SQLException ex) {
                            return false;
                        }
                        return true; // success
                    }
                }).booleanValue();
    }

    /**
     * Updates one column on the rows matching whereMap inside a transaction; a SQLException is
     * printed and returned as false. An empty whereMap updates every row, as in update(Map, Map).
     */
    public boolean transactionUpdate(final Map<String, Object> whereMap, final String key,
                                     final Object value) throws SQLException {
        ConnectionSource cs = DBHelper.getHelper().getConnectionSource();
        return TransactionManager.callInTransaction(cs, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    update(whereMap, key, value);
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }
                return true; // success
            }
        }).booleanValue();
    }

    //事务插入
    private boolean baseTransaction(final List<T> objs) throws SQLException {
        ConnectionSource cs = DBHelper.getHelper().getConnectionSource();
        try {
            // A failed create leaves the call by its exception, so the whole batch is rolled back.
            return TransactionManager.callInTransaction(cs,
                    new Callable<Boolean>() {
                        public Boolean call() throws Exception {
                            for (T t : objs) {
                                mDao.create(t);
                            }
                            return true; // success
                        }
                    }).booleanValue();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Creates one entity in a transaction. A SQLException from create is caught inside the
     * callable and returned as false.
     */
    private boolean baseTransaction(final T objs) throws SQLException {
        ConnectionSource cs = DBHelper.getHelper().getConnectionSource();
        return TransactionManager.callInTransaction(cs,
                new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        try {
                            mDao.create(objs);
                        } catch (SQLException e) {
                            return false;
                        }
                        return true; // success
                    }
                }).booleanValue();
    }

    /**
     * Passing true tells ORMLite to ignore errors such as the table not existing.
     */
    public void dropTable() throws SQLException {
        TableUtils.dropTable(mDao, true);
    }

    public void createTable() throws SQLException {
        TableUtils.createTable(mDao);
    }

    /**
     * Does not use mDao: it clears the table for clz through the no-argument helper, removing all
     * rows but keeping the table. A SQLException is only printed.
     */
    public void clearTable(Class clz) {
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper();
            helper.clearData(clz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
