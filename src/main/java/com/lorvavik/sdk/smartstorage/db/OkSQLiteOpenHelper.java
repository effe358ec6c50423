/*
 * Defines the storage.db schema: a single event table with an autoincrement id plus uid, path,
 * result, upload time and bucket columns. SQLiteOpenHelper calls onCreate when the database is
 * first opened, and that runs the CREATE statement. The version is 1 and onUpgrade is empty, so a
 * schema change needs both a version bump and upgrade logic. DbHelper reads the package-private
 * column and table constants.
 */
package com.lorvavik.sdk.smartstorage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OkSQLiteOpenHelper extends SQLiteOpenHelper {

    private static OkSQLiteOpenHelper mInstance;

    /**
     * Synchronized lazy singleton; the context passed by the first caller is the one kept for
     * every later call.
     */
    public synchronized static OkSQLiteOpenHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OkSQLiteOpenHelper(context);
        }
        return mInstance;
    }

    private static final int DATABASE_VERSION = 1;
    static final String DATABASE_NAME = "storage.db";

    static final String COLUMNS_PATH = "path";
    static final String COLUMNS_BUCKET = "bucket";

    static final String COLUMNS_RESULT = "result";
    static final String COLUMNS_TIME = "upload_time";
    static final String COLUMNS_UID = "uid";
    private static final String COLUMNS_ID = "_id";

    static final String TABLE_NAME = "event";

    /**
     * IF NOT EXISTS makes the statement a no-op when the table is already there; the LONG column
     * gets NUMERIC affinity under SQLite's type rules.
     */
    private static final String CREATE_NEWS = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" +
            COLUMNS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMNS_UID + " TEXT, " +
            COLUMNS_PATH + " TEXT, " +
            COLUMNS_RESULT + " INTEGER, " +
            COLUMNS_TIME + " LONG," +
            COLUMNS_BUCKET + " TEXT" +
            ")";

    //构造函数,参数列表依次是(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    OkSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //第一次使用数据库时才会调用这个方法
        //创建数据库表结构
        db.execSQL(CREATE_NEWS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
