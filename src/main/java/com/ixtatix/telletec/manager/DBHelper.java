/*
 * Keeps one process-wide DatabaseHelper whose file name can carry a user id prefix. It caches one
 * DAO per entity class, keyed by simple name, and counts how often a helper is handed out. The
 * getHelper methods are synchronized on the class; they create the instance, reuse it, or replace
 * it when a different user id is requested. release and close clear the static instance, so the
 * next getHelper builds a fresh one. The table creation and upgrade hooks do nothing here.
 */
package com.ixtatix.telletec.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telletec.commom.storeage.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixtatix.telletec.app.GZBApp;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DBHelper extends DatabaseHelper {

    private static DBHelper dbHelper;
    /**
     * Keyed by simple class name, so two entity classes with the same simple name in different
     * packages would share one entry.
     */
    private Map<String, Dao> daos = new HashMap<>();
    private final static int VERSION = 1;//当前版本号
    /**
     * Each synchronized getHelper overload increments this once per call.
     */
    private static final AtomicInteger USAGE_COUNTER = new AtomicInteger(0);//引用

    private DBHelper(Context context) {
        super(context, "_ips_app" + ".db", null, VERSION);
    }

    private DBHelper(Context context, String userId) {
        super(context, userId + "_ips_app" + ".db", null, VERSION);
    }

    public static DBHelper getHelper() {
        if (!TextUtils.isEmpty("")) {
            return getHelper(GZBApp.context, "");
        } else {
            return getHelper(GZBApp.context);
        }
    }

    public static DBHelper getHelper(String userId) {
        return getHelper(GZBApp.context, userId);
    }

    /**
     * When an instance exists, its database name is cut at the first underscore to recover the
     * user id it was opened for. For example, 42_ips_app.db gives 42: asking for 7 builds a new
     * helper on 7_ips_app.db, while asking for 42 reuses the current one. A null userId reuses any
     * existing instance.
     */
    public synchronized static DBHelper getHelper(Context context, String userId) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context, userId);
        } else {
            String dataName = dbHelper.getDatabaseName();
            if (dataName != null && userId != null && !userId.equals(dataName.substring(0, dataName.indexOf("_")))) {
                dbHelper = new DBHelper(context, userId);
            }
        }
        USAGE_COUNTER.incrementAndGet();
        return dbHelper;
    }

    /**
     * Creates the helper without a user prefix only when none exists. An existing instance is
     * returned even if it was opened for a user.
     */
    public synchronized static DBHelper getHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        USAGE_COUNTER.incrementAndGet();
        return dbHelper;
    }

    @Override
    public void createTables(List<Class> classes) {
    }

    @Override
    public void updateTables(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * Deletes all rows of clz's table through the base class's connectionSource, keeping the table
     * itself.
     */
    public void clearData(Class clz) throws SQLException {
        TableUtils.clearTable(connectionSource, clz);
    }

    @Override
    public Dao getDao(Class clz) throws SQLException {
        String clzName = clz.getSimpleName();
        Dao entityDao = null;
        if (daos.containsKey(clzName)) {
            entityDao = daos.get(clzName);
        }

        if (entityDao == null) {
            entityDao = super.getDao(clz);
            daos.put(clzName, entityDao);
        }
        return entityDao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao d = daos.get(key);
            d = null;
        }
        daos = null;
        dbHelper = null;
    }

    /**
     * close already sets dbHelper to null; the second assignment keeps it null either way.
     */
    public static synchronized void release() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }
}
