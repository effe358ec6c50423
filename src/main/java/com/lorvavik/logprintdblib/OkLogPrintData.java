/*
 * Maps a log row to its id and blob, and wraps raw bytes into ContentValues for inserting. The
 * values leave _id out, so SQLite assigns it.
 */
package com.lorvavik.logprintdblib;

import android.content.ContentValues;
import android.database.Cursor;

public class OkLogPrintData {
    public int id;
    public byte[] data;

    public static OkLogPrintData convertToBean(Cursor cursor) {
        OkLogPrintData bean = new OkLogPrintData();
        // getColumnIndex needs both columns in the cursor; getData queries with a null projection,
        // so all columns are present.
        bean.id = cursor.getInt(cursor.getColumnIndex(OkLogPrintDao.ID));
        bean.data = cursor.getBlob(cursor.getColumnIndex(OkLogPrintDao.LOG_DATA));
        return bean;
    }

    public static ContentValues convertToValues(byte[] data) {
        ContentValues value = new ContentValues();
        value.put(OkLogPrintDao.LOG_DATA, data);
        return value;
    }
}
