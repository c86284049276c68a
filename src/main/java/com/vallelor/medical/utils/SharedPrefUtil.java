/*
 * Every method opens the same private "userinfo" preferences file. Because of that, clearUserinfo
 * also erases the reminder ids kept under "warntime". setParam and getParam pick the typed
 * accessor from the value's runtime class. The id list is stored as one comma-joined string.
 */
package com.vallelor.medical.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/** 用户信息（文件 userinfo），以及已设置闹钟的提醒id */
public class SharedPrefUtil {

	private static final String FILE_NAME = "userinfo";
	private static final String WARN_IDS = "warntime";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 按值的类型保存 */
	public static void setParam(Context context, String key, Object object) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type, Double and null included, is stored as its String.valueOf text, e.g.
			// null is stored as "null".
			editor.putString(key, String.valueOf(object));
		}
		// commit() writes synchronously, so a getParam right after this sees the value.
		editor.commit();
	}

	/** 按默认值的类型读取 */
	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = prefs(context);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// The default must be a String or null here, or the cast throws. Reading a key that was
		// stored as another type also throws ClassCastException.
		return sp.getString(key, (String) defaultObject);
	}

	public static void clearUserinfo(Context context) {
		prefs(context).edit().clear().commit();
	}

	public static void saveArray(Context context, ArrayList<Integer> ids) {
		StringBuilder sb = new StringBuilder();
		for (Integer id : ids) {
			// A comma goes only between ids, e.g. [3, 7, 12] becomes "3,7,12", and an empty list
			// stores "".
			sb.append(sb.length() > 0 ? "," : "").append(id);
		}
		prefs(context).edit().putString(WARN_IDS, sb.toString()).commit();
	}

	public static ArrayList<Integer> getWarntimeArray(Context context) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// "" splits into one empty piece, which the length check skips, so nothing stored gives an
		// empty list. A piece that isn't a number makes Integer.valueOf throw.
		for (String s : prefs(context).getString(WARN_IDS, "").split(",")) {
			if (s.length() > 0) {
				ids.add(Integer.valueOf(s));
			}
		}
		return ids;
	}

	public static void clearwarntime(Context context) {
		prefs(context).edit().remove(WARN_IDS).commit();
	}
}
