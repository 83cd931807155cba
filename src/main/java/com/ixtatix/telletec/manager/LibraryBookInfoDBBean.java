/*
 * An ORMLite entity for the lib_book_info table. Each row records a library book package for a
 * student: the book id, the version, the local path, a title and a count. The string constants
 * repeat the column names so that query maps can name columns. LibraryBookInfoDBHelper builds its
 * query maps from literal strings that match these names.
 */
package com.ixtatix.telletec.manager;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*********************************************************************
 * <p>
 * 课程包资源信息表
 * <p>
 ********************************************************************/
@DatabaseTable(tableName = "lib_book_info")
public class LibraryBookInfoDBBean {

    //表名
    public static final String LIB_BOOK_INFO = "lib_book_info";

    /**
     * Each constant equals the columnName of the field it describes.
     */
    public static final String LIB_BOOK_INFO_ID = "_id";

    public static final String LIB_BOOK_ID = "lib_book_id";

    public static final String INSERT_TIME = "insert_time";

    public static final String NOW_VERSION = "now_version";

    /**
     * The constant is named LIB_BOOK_PATH, but the column it names is pic_book_path.
     */
    public static final String LIB_BOOK_PATH = "pic_book_path";

    public static final String STUDENT_ID = "student_id";

    public static final String TITLE = "title";

    public static final String SUM_NUM = "sum_num";

    //id
    @DatabaseField(columnName = "_id", generatedId = true)
    private Long id;

    /**
     * The schema does not make this column unique; cacheLibBookInfoToDB keeps one row per book id
     * by deleting existing rows before it inserts.
     */
    @DatabaseField(columnName = "lib_book_id", dataType = DataType.STRING)
    private String libBookId;

    @DatabaseField(columnName = "insert_time", dataType = DataType.STRING)
    private String insertTime;

    /**
     * A primitive int, so it reads as 0 when never set.
     */
    @DatabaseField(columnName = "now_version", dataType = DataType.INTEGER)
    private int nowVersion;

    /**
     * getLibBookLocalPath collapses doubled single quotes in this value when it reads it back.
     */
    @DatabaseField(columnName = "pic_book_path", dataType = DataType.STRING)
    private String libBookPath;

    @DatabaseField(columnName = "student_id", dataType = DataType.STRING)
    private String studentId;

    @DatabaseField(columnName = "title", dataType = DataType.STRING)
    private String title;

    /**
     * Stored as a string, not a number.
     */
    @DatabaseField(columnName = "sum_num", dataType = DataType.STRING)
    private String sumNum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLibBookId() {
        return libBookId;
    }

    public void setLibBookId(String libBookId) {
        this.libBookId = libBookId;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public int getNowVersion() {
        return nowVersion;
    }

    public void setNowVersion(int nowVersion) {
        this.nowVersion = nowVersion;
    }

    public String getLibBookPath() {
        return libBookPath;
    }

    public void setLibBookPath(String libBookPath) {
        this.libBookPath = libBookPath;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }
}
