package com.lorvavik.jx.module.parent.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.database.OkDBCallback;
import com.lorvavik.jx.libmiddle.common.database.OkDBHelper;
import com.lorvavik.jx.module.parent.common.dao.OkayCircleDao;

/**
 * Holds one helper for a database named per user, so switching users needs clearInstance before
 * the next getInstance.
 */
public class OkDBPool implements OkDBCallback {
    private final String TAG = OkDBPool.class.getSimpleName();

    private OkDBHelper okDB = null;
    private static OkDBPool pool = null;

    public OkDBPool(Context context) {
        okDB = new OkDBHelper(context, this);
    }

    /**
     * Double-checked creation: the first caller's context builds the helper, and later contexts
     * are ignored.
     */
    public static OkDBPool getInstance(Context context) {
        if (pool == null) {
            synchronized (OkDBPool.class) {
                if (pool == null) {
                    pool = new OkDBPool(context);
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
     * Clears the static instance as well, so the next getInstance builds a fresh helper.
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
        // One file per user id; the name is read when the helper opens the file.
        return OkayUser.getInstance().getUserId() + ".db";
    }

    @Override
    public String[] getDbCreatetables() {
        return new String[]{
                OkayCircleDao.getCreateTable(),
        };
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        int upgradeVersion = oldVersion;
        // Runs every step from the stored version up to the target, one version at a time, except
        // that step 1 rebuilds the table at the current schema and ends the loop; for
        // example an upgrade from 2 to 4 runs cases 2 and 3. A step with no case, such as 0, does
        // nothing.
        while (upgradeVersion < newVersion) {
            switch (upgradeVersion) {
                case 1:
                    String delete = "drop table";
                    String table = " " + OkayCircleDao.getTableName();
                    String sql = delete + table;
                    db.execSQL(sql);
                    db.execSQL(OkayCircleDao.getCreateTable());
                    upgradeVersion = newVersion;
                    continue;
                case 2:
                    String alter = "ALTER TABLE ";
                    String url = " ADD COLUMN url VARCHAR(128)";
                    String altersql = alter + OkayCircleDao.getTableName() + url;
                    db.execSQL(altersql);
                    break;
                case 3:
                    String altersql1 = "ALTER TABLE " + OkayCircleDao.getTableName() + " ADD COLUMN jumptype INTEGER";
                    db.execSQL(altersql1);
                    break;
            }
            upgradeVersion++;
        }
        // A transaction may be marked successful only once, after all steps ran
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public int getDbVersion() {
        return 4;
    }
}
