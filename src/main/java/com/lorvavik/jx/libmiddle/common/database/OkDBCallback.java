/*
 * Supplies a database's name, table-creation statements and version to OkDBHelper, and receives
 * its upgrade calls when the versions differ.
 */
package com.lorvavik.jx.libmiddle.common.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库相关内容的回调
 */
public interface OkDBCallback {
    String getDbName();
    String[] getDbCreatetables();
    int getDbVersion();
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
