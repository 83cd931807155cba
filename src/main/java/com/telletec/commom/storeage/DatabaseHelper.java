/*
 * Base OrmLiteSqliteOpenHelper whose subclass supplies the entity classes to build and its own
 * upgrade steps. On first creation, onCreate asks createTables for the list and creates each table
 * in list order. On a version bump, onUpgrade does no table work of its own and passes everything
 * to updateTables.
 */
package com.telletec.commom.storeage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite 数据库基类：建库时建子类列出的表，升级时交给子类
 */
public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /** 往 classes 里加入要建表的实体类 */
    public abstract void createTables(List<Class> classes);

    public abstract void updateTables(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        List<Class> classes = new ArrayList<>();
        createTables(classes);
        try {
            for (Class clz : classes) {
                // IfNotExists means a class listed twice causes no error; an exception partway
                // through leaves the earlier tables in place.
                TableUtils.createTableIfNotExists(connectionSource, clz);
            }
        } catch (SQLException e) {
            // Rethrown unchecked because onCreate cannot declare SQLException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        updateTables(database, connectionSource, oldVersion, newVersion);
    }
}
