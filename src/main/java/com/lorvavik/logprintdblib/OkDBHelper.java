/*
 * SQLiteOpenHelper that creates tables from a list of SQL statements when the file is first made
 * and forwards version changes to an optional callback. onCreate and onUpgrade store the database
 * they receive in mdb, and closeDB closes it along with the helper.
 */
package com.lorvavik.logprintdblib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class OkDBHelper extends SQLiteOpenHelper {
    private String mTableSql;
    /**
     * Set only by onCreate or onUpgrade, so it stays null when the file already exists at the
     * current version.
     */
    private SQLiteDatabase mdb;
    private String[] mCreateTableSql;

    private OkDBCallback mCallback;


    public OkDBHelper(Context context, String[] createTableSql,
                      String name) {
        this(context, createTableSql, name, OkDBCommon.DB_VERSION);
    }

    public OkDBHelper(Context context, String[] createTableSql,
                      String name, int version) {
        super(context, name, null, version);
        mCreateTableSql = createTableSql;
    }

    /**
     * Only this constructor sets mCallback; with the others onUpgrade skips the callback.
     */
    public OkDBHelper(Context context, OkDBCallback okDBCallback) {
        this(context, okDBCallback.getDbCreatetables(), okDBCallback.getDbName(), okDBCallback.getDbVersion());
        this.mCallback = okDBCallback;
    }

    /**
     * Runs each create statement in array order, then mTableSql if it is non-empty. Any SQL error
     * thrown here ends onCreate with that exception.
     */
    private void newTable() {
        if (mCreateTableSql != null) {
            for (int i = 0; i < mCreateTableSql.length; i++) {
                mdb.execSQL(mCreateTableSql[i]);
            }
        }
        if (!TextUtils.isEmpty(mTableSql)) {
            mdb.execSQL(mTableSql);
        }
    }

    /**
     * getWritableDatabase opens the file first, which can itself trigger onCreate or onUpgrade.
     */
    public void createTable(String tableSql) {
        getWritableDatabase().execSQL(tableSql);
    }

    public void deleteTable(String tableName) {
        // The table name is appended as is, e.g. "logdata_table" gives "DROP TABLE logdata_table".
        String dropTableSql = OkDBCommon.DROPTABLE + tableName;
        getWritableDatabase().execSQL(dropTableSql);
    }

    public void closeDB() {
        if (mdb != null) {
            mdb.close();
        }
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is new, so changed create
        // statements never reach existing files.
        mdb = db;
        newTable();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        LogUtils.i("db", "oldV=" + oldV);
        mdb = db;
        // Returns early when the versions match; with no callback an upgrade only logs oldV.
        if (newV == oldV)
            return;
        if (mCallback != null)
            mCallback.onUpgrade(db, oldV, newV);
    }
}
