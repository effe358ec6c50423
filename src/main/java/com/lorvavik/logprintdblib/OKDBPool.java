/*
 * Holds one process-wide OkDBHelper built from an OkDBCallback. getInstance creates it on first
 * use, getMainDb hands out the helper, and closePool or clearInstance close the database and drop
 * the singleton so the next getInstance builds a new one.
 */
package com.lorvavik.logprintdblib;

import android.content.Context;

public class OKDBPool {
    private static OKDBPool pool = null;
    private OkDBHelper okDB = null;

    public OKDBPool(Context context,OkDBCallback okDBCallback) {
        this.okDB = new OkDBHelper(context,okDBCallback);
    }

    /**
     * Only the first call's context and callback are used; later arguments are ignored. The lock
     * is OkLogPrintDBPool.class, so creation here and in that pool share one monitor.
     */
    public static OKDBPool getInstance(Context context,OkDBCallback okDBCallback) {
        if (pool == null) {
            synchronized (OkLogPrintDBPool.class) {
                if (pool == null) {
                    pool = new OKDBPool(context,okDBCallback);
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

}
