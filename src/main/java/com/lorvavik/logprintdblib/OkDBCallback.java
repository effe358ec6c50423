/*
 * Supplies the name, version, create statements and upgrade hook that OkDBHelper's callback
 * constructor reads once at construction.
 */
package com.lorvavik.logprintdblib;

import android.database.sqlite.SQLiteDatabase;

public interface OkDBCallback {

    String[] getDbCreatetables();

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    String getDbName();

    int getDbVersion();
}
