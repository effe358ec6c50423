/*
 * Holds one shared OkDBHelper for the discover database and answers its callbacks with a fixed
 * file name, the discover table's create statement and version 4. Callers get the helper through
 * getInstance and getMainDb; clearInstance closes it and drops the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.lorvavik.jx.module.parent.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvavik.jx.libmiddle.common.database.OkDBCallback;
import com.lorvavik.jx.libmiddle.common.database.OkDBHelper;
import com.lorvavik.jx.module.parent.common.dao.OkayDiscoverDao;

public class OkDiscoverDBPool implements OkDBCallback {
    private final String TAG = OkDiscoverDBPool.class.getSimpleName();

    private OkDBHelper okDB = null;
    private static OkDiscoverDBPool pool = null;

    public OkDiscoverDBPool(Context context) {
        okDB = new OkDBHelper(context, this);
    }

    /**
     * Checks once without the lock and again inside it, so the lock is taken only while no pool
     * exists.
     */
    public static OkDiscoverDBPool getInstance(Context context) {
        if (pool == null) {
            synchronized (OkDiscoverDBPool.class) {
                if (pool == null) {
                    pool = new OkDiscoverDBPool(context);
                }
            }
        }
        return pool;
    }

    public static void clearInstance() {
        if (pool != null) {
            pool.closePool();
            pool = null;
        }
    }

    /**
     * Does nothing once the static pool is null, so closing after clearInstance or closing twice
     * is skipped.
     */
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
    public String getDbName() {
        return "okay_discover.db";
    }

    @Override
    public String[] getDbCreatetables() {
        return new String[]{
                OkayDiscoverDao.CREATE_TABLE,
        };
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public int getDbVersion() {
        return 4;
    }
}
