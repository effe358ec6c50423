/*
 * SQLite access for cached assistant messages, with one table per user named from the current user
 * id. Every public method gets a database from the shared main helper, does its work and closes
 * the database in finally. Errors are caught and end as false, 0 or an empty or partial list
 * rather than exceptions. commonAdd and commonQuery map MessagesEntity fields to columns by name,
 * and linkid is kept as an INTEGER so that ordering is numeric.
 */
package com.lorvavik.jx.module.parent.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.database.OkDBHelper;
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse.DataEntity.MessagesEntity;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.common.database.OkDBPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:奥课圈表
 */
public class OkayCircleDao {

    private final String TAG = OkayCircleDao.class.getSimpleName();

    /**
     * Main database helper from the module's pool, shared by every instance of this class.
     */
    private OkDBHelper dbHelper;

    /**
     * Named from the user id at each use, so a user who signs in later in the same process reads
     * and writes their own table.
     */
    public static String getTableName() {
        return "okaycircle" + OkayUser.getInstance().getUserId();
    }

    // 表栏位
    public final static String _ID = "_id";

    public static final String MSGID = "msgid";
    public static final String REPORTID = "reportid";
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    public static final String TIME = "time";
    public static final String MSGTYPE = "msgtype";
    public static final String ROLE = "role";
    public static final String ASSISTANTID = "assistantid";
    public static final String ASSISTANTNAME = "assistantname";
    public static final String ASSISTANTREMARK = "assistantremark";
    public static final String EMUID = "emuid";
    public static final String LINKID = "linkid";
    public static final String AVATAR = "avatar";
    public static final String URL = "url";
    public static final String RECOMMENTTITLE = "recommenttitle";
    public static final String PICINFOVOS = "picInfovos";
    public static final String CATEGORY = "category";
    public static final String JUMPTYPE = "jumptype";

    /**
     * 创建数据库表
     */
    public static String getCreateTable() {
        // The statement has no IF NOT EXISTS, so running it for a user whose table already exists
        // fails. The table name is taken from the user signed in at the time of the call.
        return " CREATE TABLE  " + getTableName() + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MSGID + " VARCHAR(128), "
            + REPORTID + " VARCHAR(128), "
            + CONTENT + " VARCHAR(1024), "
            + TITLE + " VARCHAR(128), "
            + TIME + " VARCHAR(128), "
            + MSGTYPE + " INTEGER, "
            + ROLE + " INTEGER, "
            + ASSISTANTID + " VARCHAR(128), "
            + ASSISTANTNAME + " VARCHAR(128), "
            + ASSISTANTREMARK + " VARCHAR(128), "
            + EMUID + " VARCHAR(128), "
            + LINKID + " INTEGER, "
            + AVATAR + " VARCHAR(128), "
            + URL + " VARCHAR(128), "
            + RECOMMENTTITLE+ " VARCHAR(128), "
            + PICINFOVOS + " VARCHAR(1024), "
            + CATEGORY + " INTEGER, "
            + JUMPTYPE + " INTEGER)";
    }

    public OkayCircleDao() {
        dbHelper = OkDBPool.getInstance(ParentApplicationLogic.getInstance().getApplication()).getMainDb();
    }

    /**
     * 向表里插入一条数据
     *
     * @return
     */
    public boolean insert(MessagesEntity userInfoBean) {
        SQLiteDatabase db = null;
        long result = -1;// 返回结果
        try {
            db = dbHelper.getWritableDatabase();
            // db.insert returns the new row id, or -1 on error, so only a positive id counts as
            // success.
            result = db.insert(getTableName(), null, commonAdd(userInfoBean));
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
     * 向表里批量插入数据
     */
    public void insertAll(List<MessagesEntity> messagesEntities) {
        SQLiteDatabase db = null;
        try {
            // There is no transaction, so each row is committed on its own. An exception, such as
            // one from a bad linkid in commonAdd, stops the loop and keeps the rows already
            // inserted. The rest are dropped and nothing is logged or returned.
            db = dbHelper.getWritableDatabase();
            for (MessagesEntity messagesEntity:
            messagesEntities) {
                db.insert(getTableName(), null, commonAdd(messagesEntity));
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 根据id删除数据
     *
     * @param id
     * @return
     */
    public int delete(String id) {
        SQLiteDatabase db = null;
        int result = 0;// 返回结果
        try {
            db = dbHelper.getWritableDatabase();
            // Matches the local autoincrement _id, not the server's msgid or linkid. It returns
            // the number of rows removed, or 0 if the call failed.
            result = db.delete(getTableName(), _ID + " =? ", new String[]{
                    id
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 查询所有消息
     *
     * @return
     */
    public List<MessagesEntity> queryAll() {
        List<MessagesEntity> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Sorting on the INTEGER linkid column is numeric, so 10 comes before 9 in descending
            // order, which text sorting would reverse. Index 0 is therefore the largest linkid,
            // which AssitantModel treats as the newest.
            cursor = db.query(getTableName(), // table name
                    null, // columns
                    null, // selection clause
                    null, // selection args
                    null, // group by
                    null, // having
                    LINKID + " desc"); // order by
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(commonQuery(cursor));
                }
            } else {
                cursor = db.query(getTableName(), null, null, null, null, null, LINKID + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(commonQuery(cursor));
                    }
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
     * 清空记录
     */

    public void deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Removes every row but keeps the table, so later inserts need no create step.
            db.delete(getTableName(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 设置要插入数据库的内容
     *
     * @param userInfoBean
     * @return
     */
    private ContentValues commonAdd(MessagesEntity userInfoBean) {
        ContentValues values = new ContentValues();

        values.put(MSGID, userInfoBean.msgid);
        values.put(REPORTID, userInfoBean.reportid);
        values.put(CONTENT, userInfoBean.content);
        values.put(TITLE, userInfoBean.title);
        values.put(TIME, userInfoBean.time);
        values.put(MSGTYPE, userInfoBean.msgtype);
        values.put(ROLE, userInfoBean.role);
        values.put(ASSISTANTID, userInfoBean.assistantid);
        values.put(ASSISTANTNAME, userInfoBean.assistantname);
        values.put(ASSISTANTREMARK, userInfoBean.assistantremark);
        values.put(EMUID, userInfoBean.emuid);
        // Integer.valueOf throws if linkid is null, not numeric or outside int range. For example,
        // "3000000000" fails here even though Long.valueOf accepts it in AssitantModel.
        values.put(LINKID, Integer.valueOf(userInfoBean.linkid));
        values.put(AVATAR, userInfoBean.avatar);
        values.put(URL, userInfoBean.url);
        values.put(RECOMMENTTITLE, userInfoBean.recommenttitle);
        // The picture list is stored as JSON text and read back in commonQuery with
        // JSON.parseArray.
        values.put(PICINFOVOS, JSON.toJSONString(userInfoBean.picInfovos));
        values.put(CATEGORY, userInfoBean.category);
        values.put(JUMPTYPE, userInfoBean.jumpType);

        return values;
    }


    /**
     * 把数据库的内容设置到实体类
     *
     * @param cursor
     * @return
     */
    private MessagesEntity commonQuery(Cursor cursor) {
        // Columns are looked up by name, so this does not depend on column order in the table.
        // collapsibleData is not restored, so the entity keeps the fresh one its constructor
        // makes.
        MessagesEntity userInfoBean = new MessagesEntity();

        userInfoBean.msgid = cursor.getString(cursor.getColumnIndex(MSGID));
        userInfoBean.reportid = cursor.getString(cursor.getColumnIndex(REPORTID));
        userInfoBean.content = cursor.getString(cursor.getColumnIndex(CONTENT));
        userInfoBean.title = cursor.getString(cursor.getColumnIndex(TITLE));
        userInfoBean.time = cursor.getString(cursor.getColumnIndex(TIME));
        userInfoBean.msgtype = cursor.getInt(cursor.getColumnIndex(MSGTYPE));
        userInfoBean.role = cursor.getInt(cursor.getColumnIndex(ROLE));
        userInfoBean.assistantid = cursor.getString(cursor.getColumnIndex(ASSISTANTID));
        userInfoBean.assistantname = cursor.getString(cursor.getColumnIndex(ASSISTANTNAME));
        userInfoBean.assistantremark = cursor.getString(cursor.getColumnIndex(ASSISTANTREMARK));
        userInfoBean.emuid = cursor.getString(cursor.getColumnIndex(EMUID));
        // The integer column is turned back into text so it can be read as a String, matching the
        // server's format.
        userInfoBean.linkid = String.valueOf(cursor.getInt(cursor.getColumnIndex(LINKID)));
        userInfoBean.avatar = cursor.getString(cursor.getColumnIndex(AVATAR));
        userInfoBean.url = cursor.getString(cursor.getColumnIndex(URL));
        userInfoBean.recommenttitle = cursor.getString(cursor.getColumnIndex(RECOMMENTTITLE));
        userInfoBean.picInfovos = JSON.parseArray(cursor.getString(cursor.getColumnIndex(PICINFOVOS)), MessagesEntity.PicInfovosEntity.class);
        userInfoBean.category = cursor.getInt(cursor.getColumnIndex(CATEGORY));
        userInfoBean.jumpType = cursor.getInt(cursor.getColumnIndex(JUMPTYPE));

        return userInfoBean;
    }
}
