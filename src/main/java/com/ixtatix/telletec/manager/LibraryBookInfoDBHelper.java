/*
 * Static helpers that save, look up, update and delete LibraryBookInfoDBBean rows through BaseDao,
 * matching rows by column values placed in a map. Rows are keyed by lib_book_id; queryIsDownload
 * and queryAllDownload also filter by the current CommonConstant.userId. Each method opens its own
 * BaseDao. Errors are logged or swallowed and come back as false, an empty string or null.
 */
package com.ixtatix.telletec.manager;

import android.text.TextUtils;

import com.telletec.commom.Logger;
import com.telletec.commom.constant.CommonConstant;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryBookInfoDBHelper {

    public static boolean cacheLibBookInfoToDB(List<LibraryBookInfoDBBean> loadList) {
        //缓存图书课程包信息到DB
        for (int i = 0; i < loadList.size(); i++) {
            // Stops at the first failure; rows saved before it stay in the table. An empty list
            // returns true.
            LibraryBookInfoDBBean libInfo = loadList.get(i);
            if (!cacheLibBookInfoToDB(libInfo)) {
                return false;
            }
        }
        return true;
    }

    public static boolean cacheLibBookInfoToDB(LibraryBookInfoDBBean dbBean) {

        //判断图书包不为空
        if (dbBean == null || TextUtils.isEmpty(dbBean.getLibBookId())) {
            return false;
        }

        BaseDao<LibraryBookInfoDBBean, Long> jobBaseDao = new BaseDao<>(LibraryBookInfoDBBean.class);

        Map<String, Object> queryMap = new HashMap<>();
        // The duplicate check compares id, version, student, path and count; title and insert time
        // are not compared.
        queryMap.put("lib_book_id", dbBean.getLibBookId());
        queryMap.put("now_version", dbBean.getNowVersion());
        queryMap.put("student_id", dbBean.getStudentId());
        queryMap.put("pic_book_path", dbBean.getLibBookPath());
        queryMap.put("sum_num", dbBean.getSumNum());

        try {
            // The table is created on first use.
            if (!jobBaseDao.isTableExists()) {
                jobBaseDao.createTable();
            }

            //查询是否缓存
            if (jobBaseDao.queryBuilder(queryMap).countOf() > 0) {
                return true;
            }

            //先删除，
            if (!deleteLibBookInfoData(dbBean.getLibBookId())) {
                return false;
            }

            //缓存
            return jobBaseDao.transactionInsert(dbBean);

        } catch (SQLException e) {
            Logger.e("log=" + e.getMessage());
        }
        return false;
    }

    /**
     * 关卡课程包信息删除
     */
    public static boolean deleteLibBookInfoData(String libBookId) {

        // An empty id returns false without querying.
        if (TextUtils.isEmpty(libBookId)) {
            return false;
        }

        BaseDao<LibraryBookInfoDBBean, Long> jobBaseDao = new BaseDao<>(LibraryBookInfoDBBean.class);
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("lib_book_id", libBookId);
        try {
            return jobBaseDao.transactionDelete(queryMap);
        } catch (Exception e) {
            Logger.e("log=" + e.getMessage());
        }
        return false;
    }

    public static String getLibBookLocalPath(String libBookId) {

        // Stays "" when no row matches or the query throws.
        String libBookLocalPath = "";

        BaseDao<LibraryBookInfoDBBean, Long> jobBaseDao = new BaseDao<>(LibraryBookInfoDBBean.class);
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("lib_book_id", libBookId);

        try {
            List<LibraryBookInfoDBBean> loadList = jobBaseDao.query(jobBaseDao.queryBuilder(queryMap));

            if (loadList != null && loadList.size() != 0) {
                // Uses the first matching row, without filtering by student. A doubled quote is
                // collapsed, so "Tom''s" becomes "Tom's".
                libBookLocalPath = loadList.get(0).getLibBookPath();

                if (!TextUtils.isEmpty(libBookLocalPath)) {
                    libBookLocalPath = libBookLocalPath.replaceAll("''", "'");
                }
            }
        } catch (Exception e) {
        }

        return libBookLocalPath;
    }

    public static void updateCourseDetailBean(String libBookId, String libBookPath) {

        // Returns without writing when either argument is empty; SQL errors are ignored.
        if (TextUtils.isEmpty(libBookId)) {
            return;
        }

        if (TextUtils.isEmpty(libBookPath)) {
            return;
        }

        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("lib_book_id", libBookId);

        BaseDao<LibraryBookInfoDBBean, Long> baseDao = new BaseDao<>(LibraryBookInfoDBBean.class);
        try {
            // Sets pic_book_path on every row with this book id.
            baseDao.transactionUpdate(queryMap, "pic_book_path", libBookPath);
        } catch (SQLException e) {

        }
    }

    /**
     * 查询是否已下载
     */
    public static LibraryBookInfoDBBean queryIsDownload(String libBookId) {

        // Returns the first row for this book and the current user, or null when there is none or
        // the query fails.
        BaseDao<LibraryBookInfoDBBean, Long> jobBaseDao = new BaseDao<>(LibraryBookInfoDBBean.class);
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("lib_book_id", libBookId);
        queryMap.put("student_id", CommonConstant.userId);
        try {
            QueryBuilder builder = jobBaseDao.queryBuilder(queryMap);
            if (builder.countOf() > 0) {//如果有数据
                return (LibraryBookInfoDBBean) builder.queryForFirst();
            }
        } catch (SQLException e) {
        }
        return null;
    }

    /**
     * 查询所有已下载完成数据
     */
    public static List<LibraryBookInfoDBBean> queryAllDownload() {

        //查询所有已下载数据
        BaseDao<LibraryBookInfoDBBean, Long> jobBaseDao = new BaseDao<>(LibraryBookInfoDBBean.class);
        // Returns all rows for the current user, or null, not an empty list, when there are none
        // or the query fails.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("student_id", CommonConstant.userId);
        try {
            QueryBuilder builder = jobBaseDao.queryBuilder(queryMap);
            if (builder.countOf() > 0) {//如果有数据
                return builder.query();
            }
        } catch (SQLException e) {
        }
        return null;
    }
}
