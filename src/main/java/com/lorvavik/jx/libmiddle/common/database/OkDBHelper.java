/*
 * Wraps SQLiteOpenHelper so that a database is created from a list of CREATE statements, passed
 * either directly or through an OkDBCallback. Android calls onCreate the first time the file is
 * opened, and that call runs each statement in order. onUpgrade hands version changes to the
 * callback, if one is set. createTable and deleteTable run SQL directly on the writable database.
 */
package com.lorvavik.jx.libmiddle.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class OkDBHelper extends SQLiteOpenHelper {

	/**
	 * Set only inside onCreate and onUpgrade, so newTable must run after one of them has assigned
	 * it.
	 */
	private SQLiteDatabase mdb;

	private String[] mCreateTableSql;
	private String mTableSql;

	/**
	 * Helpers built with this constructor or the next one have no callback, so a version change
	 * makes no upgrade call.
	 */
	public OkDBHelper(Context context, String[] tables, String dbName) {
		this(context, tables, dbName, OkDBCommon.DB_VERSION);
	}


	public OkDBHelper(Context context, String[] tables, String dbName, int dbVersion) {
		super(context, dbName, null, dbVersion);
		mCreateTableSql=tables;
	}

	private OkDBCallback mCallback;
	public OkDBHelper(Context context,OkDBCallback okayDBCallback){
		this(context, okayDBCallback.getDbCreatetables(), okayDBCallback.getDbName(), okayDBCallback.getDbVersion());
		mCallback=okayDBCallback;
	}


	/** 建立新表 */
	private void newTable() {
		if (mCreateTableSql != null) {
			for (int i = 0; i < mCreateTableSql.length; i++) {
				mdb.execSQL(mCreateTableSql[i]);
			}
		}
		if(!TextUtils.isEmpty(mTableSql)){
			mdb.execSQL(mTableSql);
		}
	}

	/**
	 * @param table 创建表
	 */
	public void createTable(String table){
		getWritableDatabase().execSQL(table);
	}
	/**
	 * @param table 删除表
	 */
	public void deleteTable(String table){
		// Builds the statement by concatenation: table orders gives DROP TABLE orders. If the
		// table does not exist, execSQL throws.
		String sql = OkDBCommon.DROPTABLE + table;
		getWritableDatabase().execSQL(sql);
	}
	/**
	 * 关闭数据库
	 */
	public void closeDB() {

		if (mdb != null) {
			mdb.close();
		}
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mdb = db;
		newTable(); // 初始化数据库
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mdb = db;
		// Equal versions need no migration, so the callback is skipped.
		if (newVersion == oldVersion) {
			return;
		}
		if (mCallback != null) {
			mCallback.onUpgrade(db,oldVersion,newVersion);
		}
	}
}
