package com.vallelor.medical.sql;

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

	public boolean deleteDatabase(Context context) {

		// Must match DragSqlHelper.DB_NAME, or a different database file is deleted.
		return context.deleteDatabase("drag_box.db");

	}

	/**
	 * 表timetab
	 */

	public void addtime(String time, int timeid, String content,
			String begintime, int type, int typeday, String drugname) {
		if (!StringUtil.isBlank(timeid + "")) {
			SQLiteDatabase db = dsHelper.getWritableDatabase();

			// The caller supplies _id, so reusing an existing timeid breaks the primary key and
			// execSQL throws.
			String sql = "insert into timetab( _id, time,content,begintime,type,typeday,drugname) values ( ?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[] { timeid, time, content, begintime,
					type, typeday, drugname });
			db.close();
		}
	}

	public Cursor seleteTimeAll() {

		SQLiteDatabase db = dsHelper.getReadableDatabase();
		// The database stays open so the cursor remains readable; the caller must close the
		// cursor.
		Cursor cursor = db.query("timetab", null, null, null, null, null, null,
				null);

		return cursor;

	}

	public void deletetime(int timeid) {
		// Autoincrement ids start at 1, so zero and negative ids are skipped.
		if (timeid >= 1) {
			SQLiteDatabase db = dsHelper.getWritableDatabase();

			String sql = "delete from timetab where _id = " + String.valueOf(timeid);
			db.execSQL(sql);
			db.close();
		}
	}
	
	public void deletetimetab1All(){
		SQLiteDatabase db = dsHelper.getWritableDatabase();
		String sql = "delete from timetab";
		db.execSQL(sql);
		db.close();
	}
}
