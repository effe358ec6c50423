/*
 * Pairs a singleton owner with the OkDBCallback for the log database. It passes itself to
 * OkDBHelper, which reads name okay_lp_db.db, version 6 and OkLogPrintDao.CREATE_TABLE from it.
 * Upgrades only log the two versions, so existing files keep their old schema and rows.
 */
package com.lorvavik.logprintdblib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 日志数据库：okay_lp_db.db
 */
public class OkLogPrintDBPool implements OkDBCallback {
    private static OkLogPrintDBPool pool = null;
    private OkDBHelper okDB = null;

    public OkLogPrintDBPool(Context context) {
        // OkDBHelper calls back into getDbCreatetables, getDbName and getDbVersion during
        // construction; they return constants, so no field of this object needs to be set yet.
        this.okDB = new OkDBHelper(context, this);
    }

    /**
     * The first call's context builds the helper; later contexts are ignored.
     */
    public static OkLogPrintDBPool getInstance(Context context) {
        if (pool == null) {
            synchronized (OkLogPrintDBPool.class) {
                if (pool == null) {
                    pool = new OkLogPrintDBPool(context);
                }
            }
        }
        return pool;
    }

    public static void clearInstance() {
        pool.closePool();
        pool = null;
    }

    public void closePool() {
        if (pool != null) {
            okDB.closeDB();
            okDB = null;
            pool = null;
        }
    }

    public OkDBHelper getMainDb() {
        return okDB;
    }

    @Override
    public String[] getDbCreatetables() {
        return new String[]{OkLogPrintDao.CREATE_TABLE};
    }

    @Override
    public String getDbName() {
        return "okay_lp_db.db";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs. Raising getDbVersion makes SQLiteOpenHelper call this on existing files, and
        // no table is changed.
        LogUtils.e("------------" + oldVersion + "   " + newVersion + "-------------");
    }

    @Override
    public int getDbVersion() {
        return 6;
    }
}
