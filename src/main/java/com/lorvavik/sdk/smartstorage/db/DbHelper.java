/*
 * Records upload outcomes in a local SQLite table and reads them back. A lazily created singleton
 * owns one OkSQLiteOpenHelper built from UploadProvider.context, so that context must be set
 * before the first getInstance call. save inserts one row tagged with a user id, queryAll maps
 * every row newest-first into EventBean objects, queryCount returns the row count, and
 * deleteDatabase empties the table but keeps it.
 */
package com.lorvavik.sdk.smartstorage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lorvavik.sdk.smartstorage.model.EventBean;
import com.lorvavik.sdk.smartstorage.provider.UploadProvider;
import com.lorvavik.sdk.smartstorage.utils.AccountOperator;
import com.lorvavik.sdk.smartstorage.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {

    private static DbHelper dbHelper;

    private OkSQLiteOpenHelper sqLiteOpenHelper;

    /**
     * Builds a separate helper instead of using OkSQLiteOpenHelper.getInstance, so this class and
     * that shared instance hold different helper objects for the same database file.
     */
    private DbHelper() {
        sqLiteOpenHelper = new OkSQLiteOpenHelper(UploadProvider.context);
    }


    public static DbHelper getInstance() {
        if (dbHelper == null) {
            synchronized (DbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DbHelper();
                }
            }
        }
        return dbHelper;
    }


    /**
     * The uid column takes AccountOperator's user info, or when that is empty, the okay_uid
     * preference with its built-in default; path, result code, time and bucket are stored exactly
     * as given.
     */
    public void save(String path, int uploadResult, long updateTime, String bucketName) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(OkSQLiteOpenHelper.COLUMNS_UID, TextUtils.isEmpty(AccountOperator.getInstance().getUserInfo())
                ? SPUtils.getString(UploadProvider.context, "okay_uid", "99951385275") : AccountOperator.getInstance().getUserInfo());
        values.put(OkSQLiteOpenHelper.COLUMNS_PATH, path);
        values.put(OkSQLiteOpenHelper.COLUMNS_RESULT, uploadResult);
        values.put(OkSQLiteOpenHelper.COLUMNS_TIME, updateTime);
        values.put(OkSQLiteOpenHelper.COLUMNS_BUCKET, bucketName);
        db.insert(OkSQLiteOpenHelper.TABLE_NAME, null, values);
    }

    public List<EventBean> queryAll() {
        //按_id倒序排序
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // Ordering by _id descending puts the most recently inserted rows first, because _id
        // autoincrements on every insert.
        Cursor cursor = db.query(OkSQLiteOpenHelper.TABLE_NAME, null, null, null, null, null, "_id desc");
        // A null cursor yields null rather than an empty list, so callers must handle both cases.
        if (cursor == null) {
            return null;
        }
        List<EventBean> beans = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(OkSQLiteOpenHelper.COLUMNS_PATH));
            String bucket = cursor.getString(cursor.getColumnIndex(OkSQLiteOpenHelper.COLUMNS_BUCKET));
            int result = cursor.getInt(cursor.getColumnIndex(OkSQLiteOpenHelper.COLUMNS_RESULT));
            long upLoadTime = cursor.getLong(cursor.getColumnIndex(OkSQLiteOpenHelper.COLUMNS_TIME));
            String uName = cursor.getString(cursor.getColumnIndex(OkSQLiteOpenHelper.COLUMNS_UID));
            EventBean bean = new EventBean();
            bean.setuName(uName);
            bean.setPath(path);
            bean.setResult(result);
            bean.setBucket(bucket);
            bean.setTime(upLoadTime);
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /**
     * Counts rows by querying the whole table and reading the cursor size; it returns 0 when there
     * is no helper or no cursor.
     */
    public int queryCount() {
        if(sqLiteOpenHelper == null){
            return 0;
        }
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor cursor = db.query(OkSQLiteOpenHelper.TABLE_NAME, null, null, null, null, null, "_id desc");
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Deletes every row without dropping the table, so save and the query methods keep working
     * afterwards.
     */
    public void deleteDatabase() {
        if(sqLiteOpenHelper == null){
            return;
        }
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        db.delete(OkSQLiteOpenHelper.TABLE_NAME, null, null);
    }
}
