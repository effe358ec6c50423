/*
 * Stores log entries as BLOB rows in logdata_table, each given an AUTOINCREMENT _id. insert adds
 * one row from raw bytes, getData reads rows up to a limit as OkLogPrintData, getDataCount counts
 * rows, and deleteByID removes one row by the id that a read row carries. Each method opens the
 * database through the shared OkDBHelper and catches exceptions instead of throwing them.
 */
package com.lorvavik.logprintdblib;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * log信息Dao
 * 数据表：logdata_table(_id,log_data)
 */
public class OkLogPrintDao {
    private OkDBHelper mDBHelper;

    public static final String TABLE_NAME = "logdata_table";

    public static final String ID = "_id";
    public static final String LOG_DATA = "log_data";

    public static final String[] UPLOAD_FIELDS = {ID, LOG_DATA};

    /**
     * Fresh databases get this table through onCreate; existing files keep whatever schema they
     * were created with.
     */
    public static final String CREATE_TABLE = " CREATE TABLE  " + TABLE_NAME + " ( " +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            LOG_DATA + " BLOB )";

    public OkLogPrintDao(OkDBHelper dbHelper) {
        mDBHelper = dbHelper;
    }

    /**
     * 获取数据条数
     */
    public int getDataCount() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int count = 0;
        try {
            db = mDBHelper.getWritableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            LogUtils.e("contacts insert exception");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 获取数据
     */
    public List<OkLogPrintData> getData(int limit) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<OkLogPrintData> list = null;
        OkLogPrintData data;
        try {
            db = mDBHelper.getWritableDatabase();
            String rowNum = null;
            if (limit > 0) {
                // SQLite LIMIT "offset,count": limit 50 gives "0,50", the first 50 rows. Zero or
                // negative keeps rowNum null, so every row is read.
                rowNum = 0 + "," + limit;
            }
            cursor = db.query(TABLE_NAME, null, null, null,
                    null, null, null, rowNum);
            if (cursor != null) {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    data = OkLogPrintData.convertToBean(cursor);
                    list.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 插入数据
     */
    public boolean insert(byte[] data) {
        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();
            //内容值类型, CONFLICT_REPLACE 代表插入是  有冲突的 替换 新的
            db.insertWithOnConflict(TABLE_NAME, null,
                    OkLogPrintData.convertToValues(data), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * 根据标识ID删除
     */
    public void deleteByID(String id) {
        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();
            db.delete(TABLE_NAME, "_id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
