/*
 * Stores discover topics in a local SQLite table, one row per topic, with the topic's talk fields
 * flattened into the same row. Writes go through commonAdd, which maps a Topic and its optional
 * Talk to column values. Reads go through commonQuery, which rebuilds both objects from a cursor
 * row. Each public method opens its own database from the helper held by the discover pool, prints
 * and swallows any exception, and closes the database before returning, so callers see only an
 * empty or false result.
 */
package com.lorvavik.jx.module.parent.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvavik.jx.libmiddle.common.database.OkDBHelper;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.common.database.OkDiscoverDBPool;
import com.lorvavik.jx.module.parent.discover.model.entity.Talk;
import com.lorvavik.jx.module.parent.discover.model.entity.Topic;

import java.util.ArrayList;
import java.util.List;

public class OkayDiscoverDao {
    private final String TAG = OkayDiscoverDao.class.getSimpleName();

    public static final String TABLE_NAME = "okaydiscover";
    public static final String _ID = "_id";
    public static final String TOPICID = "topic_id";
    public static final String TITLE = "title";
    public static final String TALKTITLE = "talkTitle";
    public static final String TALKTIMEDESC = "talktimedesc";
    public static final String TALKID = "talk_id";
    public static final String TALKAUDIOTIME = "talkAudioTime";
    public static final String ISSUBSCRIBED = "isSubscribed";
    public static final String FACEIMG = "faceimg";
    public static final String EXPERTNAME = "expertname";
    public static final String EXPERTMARK = "expertmark";
    public static final String EXPERTIMG = "expertimg";
    public static final String BUYPOINT = "buyPoint";

    /**
     * The discover pool uses this as its create statement. Column names here must match the keys
     * used in commonAdd and commonQuery, and SQLite fills _id itself, so this class never writes
     * it.
     */
    public static final String CREATE_TABLE = " CREATE TABLE "
            + " " + TABLE_NAME
            + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TOPICID + " INTEGER, "
            + TITLE + " VARCHAR(128), "
            + TALKTITLE + " VARCHAR(128), "
            + TALKTIMEDESC + " VARCHAR(128), "
            + TALKID + " INTEGER, "
            + TALKAUDIOTIME + " VARCHAR(128), "
            + ISSUBSCRIBED + " VARCHAR(64), "
            + FACEIMG + " VARCHAR(128), "
            + EXPERTNAME + " VARCHAR(128), "
            + EXPERTMARK + " VARCHAR(128), "
            + EXPERTIMG + " VARCHAR(128), "
            + BUYPOINT + " VARCHAR(128))";

    private OkDBHelper dbHelper;

    public OkayDiscoverDao() {
        // The helper comes from the discover pool's singleton, so every instance of this class
        // works on the same database file.
        dbHelper = OkDiscoverDBPool.getInstance(ParentApplicationLogic.getInstance().getApplication()).getMainDb();
    }

    /**
     * Returns true only when a row id above zero comes back: SQLite's insert returns -1 on
     * failure, and an exception leaves result at its starting 0, so both read as false.
     */
    public boolean insert(Topic model) {
        SQLiteDatabase db = null;
        long result = 0;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.insert(TABLE_NAME, null, commonAdd(model));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result > 0;
    }

    /**
     * Inserts each topic as its own row and ignores the per-row results. An exception stops the
     * loop, so rows written before it remain and later ones are skipped. An empty list opens and
     * closes the database without writing.
     */
    public void insertAll(List<Topic> data) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            for (Topic model : data) {
                db.insert(TABLE_NAME, null, commonAdd(model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Talk columns are added only when the topic has a talk; otherwise they are left out of the
     * insert and stay NULL in the row.
     */
    private ContentValues commonAdd(Topic model) {
        ContentValues values = new ContentValues();
        values.put(TOPICID, model.getTopicId());
        values.put(TITLE, model.getTitle());
        values.put(ISSUBSCRIBED, model.getIsSubscribed());
        values.put(FACEIMG, model.getFaceImg());
        values.put(EXPERTNAME, model.getExpertName());
        values.put(EXPERTMARK, model.getExpertMark());
        values.put(EXPERTIMG, model.getExpertImg());
        values.put(BUYPOINT, model.getBuyPoint());
        Talk talk = model.getTalk();
        if (talk != null) {
            values.put(TALKTITLE, talk.getTalkTitle());
            values.put(TALKTIMEDESC, talk.getTalkTimeDesc());
            values.put(TALKID, talk.getTalkId());
            values.put(TALKAUDIOTIME, talk.getTalkAudioTime());
        }
        return values;
    }

    /**
     * Reads every column of every row; an empty table or a failed query gives an empty list, never
     * null.
     */
    public List<Topic> queryAll() {
        List<Topic> result = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(commonQuery(cursor));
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
        return result;
    }

    /**
     * Expects the cursor to sit on a row that has all of this table's columns, which queryAll's
     * null column list provides.
     */
    private Topic commonQuery(Cursor cursor) {
        Topic model = new Topic();
        model.setTopicId(cursor.getInt(cursor.getColumnIndex(TOPICID)));
        model.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        model.setIsSubscribed(cursor.getString(cursor.getColumnIndex(ISSUBSCRIBED)));
        model.setFaceImg(cursor.getString(cursor.getColumnIndex(FACEIMG)));
        model.setExpertName(cursor.getString(cursor.getColumnIndex(EXPERTNAME)));
        model.setExpertMark(cursor.getString(cursor.getColumnIndex(EXPERTMARK)));
        model.setExpertImg(cursor.getString(cursor.getColumnIndex(EXPERTIMG)));
        model.setBuyPoint(cursor.getString(cursor.getColumnIndex(BUYPOINT)));

        // A Talk is always attached, even for rows saved without one, so read-back topics never
        // have a null talk; its fields are then read from NULL columns.
        Talk talk = new Talk();
        talk.setTalkTitle(cursor.getString(cursor.getColumnIndex(TALKTITLE)));
        talk.setTalkTimeDesc(cursor.getString(cursor.getColumnIndex(TALKTIMEDESC)));
        talk.setTalkId(cursor.getInt(cursor.getColumnIndex(TALKID)));
        talk.setTalkAudioTime(cursor.getString(cursor.getColumnIndex(TALKAUDIOTIME)));
        model.setTalk(talk);

        return model;
    }

    /**
     * A null where clause deletes every row but keeps the table.
     */
    public void deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

}
