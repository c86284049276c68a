/*
 * Creates the drag_box.db schema at version 1. It builds timetab with an autoincrement key, then
 * builds timetab1 and timetab2 with identical columns.
 */
package com.vallelor.medical.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DragSqlHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "drag_box.db";
	public static final int VERSION = 1;

	public DragSqlHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sql_db) {
		sql_db.execSQL("create table if not exists timetab("
				+ "_id integer primary key autoincrement, "
				+ "time varchar(10) ,"
				+ " content varchar(20),"
				+ "begintime varchar(10),"
				+ "type integer,"
				+ "typeday integer,"
				+ "drugname varchar(10))");
		// timetab1：还要设置通知的时间；timetab2：已知的全部提醒时间
		for (String table : new String[] { "timetab1", "timetab2" }) {
			// A plain integer primary key here, so each id comes from the caller.
			sql_db.execSQL("create table if not exists " + table + "(_id integer primary key, time varchar(10),"
					+ " content varchar(20), begintime varchar(10), endtime varchar(10))");
		}
	}
	/**
	 * Empty because only version 1 exists, so no migration runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
