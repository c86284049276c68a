/*
 * Stores and reads medicine reminder times in the SQLite database opened through DragSqlHelper.
 * The timetab table keeps time, content, begin time, type, day type and drug name. The timetab1
 * and timetab2 tables keep time, content, begin time and end time under a caller-supplied id. Each
 * write method opens the database, runs one statement and closes it. The select-all methods
 * instead return an open cursor, which the caller must close. noRow reports whether an id is
 * absent, so callers can pick between the five-argument addtime and uptime1 or uptime2.
 */
package com.vallelor.medical.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallelor.medical.utils.StringUtil;

public class Dao {
	private final DragSqlHelper dsHelper;
	private final Context context;

	public Dao(Context context) {
		this.context = context;
		dsHelper = new DragSqlHelper(context);
	}

	/**
	 * Uses the passed context, not the field, and the same file name as DragSqlHelper.DB_NAME, so
	 * all three tables are removed at once.
	 */
	public boolean deleteDatabase(Context context) {

		return context.deleteDatabase("drag_box.db");

	}

	/**
	 * 表timetab
	 */

	public void addtime(String time, int timeid, String content,
			String begintime, int type, int typeday, String drugname) {
		// The int is turned into its decimal text, such as "5", before the blank check.
		if (!StringUtil.isBlank(timeid + "")) {
			SQLiteDatabase db = dsHelper.getWritableDatabase();

			String sql = "insert into timetab( _id, time,content,begintime,type,typeday,drugname) values ( ?,?,?,?,?,?,?)";
			// The values follow the column list, and _id is set explicitly, so a repeated id makes
			// execSQL throw an SQLException.
			db.execSQL(sql, new Object[] { timeid, time, content, begintime,
					type, typeday, drugname });
			db.close();
		}
	}

	public Cursor seleteTimeAll() {

		SQLiteDatabase db = dsHelper.getReadableDatabase();
		// The database stays open because the cursor reads from it.
		Cursor cursor = db.query("timetab", null, null, null, null, null, null,
				null);

		return cursor;

	}

	public void deletetime(int timeid) {
		// Ids below 1 are ignored, so deletetime(0) deletes nothing.
		if (timeid >= 1) {
			SQLiteDatabase db = dsHelper.getWritableDatabase();

			String sql = "delete from timetab where _id = " + String.valueOf(timeid);
			db.execSQL(sql);
			db.close();
		}
	}
	
	public void deletetimetabAll(){
		SQLiteDatabase db = dsHelper.getWritableDatabase();
		String sql = "delete from timetab";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 表timetab1、timetab2
	 */

	public void addtime(String time, int timeid, String content, String begintime, String endtime) {
		// The same values go into both tables, with the database opened and closed once for each
		// table. If an id already exists, insert returns -1 and leaves that table unchanged.
		for (String table : new String[] { "timetab1", "timetab2" }) {
			SQLiteDatabase db = dsHelper.getWritableDatabase();
			db.insert(table, null, timeValues(time, timeid, content, begintime, endtime));
			db.close();
		}
	}

	/** timetab1 里还要设置通知的全部时间 */
	public Cursor seleteTime1All() {
		// The cursor is returned unclosed, the same as seleteTimeAll.
		return dsHelper.getReadableDatabase().query("timetab1", null, null, null, null, null, null);
	}

	/** 没有这条记录时返回 true */
	public boolean seletetimetab1(int timeid) {
		return noRow("timetab1", timeid);
	}

	public boolean seletetimetab2(int timeid) {
		return noRow("timetab2", timeid);
	}

	public void uptime1(String time, int timeid, String content, String begintime, String endtime) {
		update("timetab1", time, timeid, content, begintime, endtime);
	}

	public void uptime2(String time, int timeid, String content, String begintime, String endtime) {
		update("timetab2", time, timeid, content, begintime, endtime);
	}

	public void deletetime1(int timeid) {
		delete("timetab1", timeid);
	}

	public void deletetime2(int timeid) {
		delete("timetab2", timeid);
	}

	/**
	 * _id is included, so an update rewrites the key with the same value.
	 */
	private ContentValues timeValues(String time, int timeid, String content, String begintime, String endtime) {
		ContentValues values = new ContentValues();
		values.put("_id", timeid);
		values.put("time", time);
		values.put("content", content);
		values.put("begintime", begintime);
		values.put("endtime", endtime);
		return values;
	}

	private boolean noRow(String table, int timeid) {
		SQLiteDatabase db = dsHelper.getReadableDatabase();
		Cursor cursor = db.query(table, null, "_id = ?", new String[] { String.valueOf(timeid) }, null, null, null);
		// A count of 0 means no row has that id, which gives a true result.
		boolean none = cursor.getCount() == 0;
		cursor.close();
		db.close();
		return none;
	}

	private void update(String table, String time, int timeid, String content, String begintime, String endtime) {
		SQLiteDatabase db = dsHelper.getWritableDatabase();
		// An id with no row updates nothing and raises no error.
		db.update(table, timeValues(time, timeid, content, begintime, endtime), "_id = ?",
				new String[] { String.valueOf(timeid) });
		db.close();
	}

	private void delete(String table, int timeid) {
		SQLiteDatabase db = dsHelper.getWritableDatabase();
		db.delete(table, "_id = ?", new String[] { String.valueOf(timeid) });
		db.close();
	}
}
