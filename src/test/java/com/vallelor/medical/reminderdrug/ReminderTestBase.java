/*
 * Base class for the reminder tests: a stub backend with two accounts that are friends of each
 * other and both hold sessions. Helpers call the reminder API as either account, build dates, and
 * read the app's alarms, stored alarm ids and SQLite tables. UI helpers wait for list contents,
 * press dialog buttons and run posted work on the main looper, so that assertions see finished
 * results.
 */
package com.vallelor.medical.reminderdrug;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.sql.DragSqlHelper;
import com.vallelor.medical.utils.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Shared set-up for the reminder tests: two friends, a way to post as either, and the way in from the home screen. */
public abstract class ReminderTestBase {

	/**
	 * Phone numbers serve as user ids; the friend's name 老王 appears in the titles of reminders set
	 * for them.
	 */
	static final String ME = "13800000001", FRIEND = "13800000002";
	Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Waits.login(backend, ME).name = "小明";
		Waits.account(backend, FRIEND).name = "老王";
		// A session for the friend lets post act as the friend, which tests use to read reminders
		// set for them.
		backend.store.newSession(FRIEND);
		// Each pair is (owner, friend), so the two accounts become friends of each other with kind
		// 1.
		for (String[] p : new String[][] { { ME, FRIEND }, { FRIEND, ME } }) {
			Store.Friend f = new Store.Friend();
			f.fuid = p[1];
			f.kind = "1";
			backend.store.friendsOf(p[0]).put(p[1], f);
		}
	}

	/**
	 * Sends one reminder API call as uid with its stored sid and blocks until the JSON reply
	 * arrives. kv holds key, value pairs, so an odd count throws at kv[i + 1]. A one-slot array
	 * carries the reply out of the listener.
	 */
	JSONObject post(String uid, String... kv) {
		final JSONObject[] reply = new JSONObject[1];
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sid", backend.store.sessions.get(uid));
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		MitaRoApplication.getInstance().getRequestQueue().add(new ApiPostRequest("http://api.example/ws/reminder.ashx",
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject o) {
						reply[0] = o;
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError e) {
						// A failed request fails the test instead of leaving the wait without a
						// reply.
						throw new AssertionError(e);
					}
				}, params));
		Waits.until(() -> reply[0] != null);
		return reply[0];
	}

	/** addremind as uid for reminduid; period "2" every day, "1" 单日, "-N" N days. */
	JSONObject add(String uid, String to, String drug, String begin, String period, String warntime) {
		// remindtype is the number of times: 7:30|19:0 splits into two, so 2 is sent.
		return post(uid, "action", "addremind", "reminduid", to, "drugname", drug, "contents", "饭后服用", "usecount",
				"1", "begintime", begin, "remindperiod", period, "remindtype",
				String.valueOf(warntime.split("\\|").length), "warntime", warntime);
	}

	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		// Zero-padded yyyy-MM-dd, so day(1) is tomorrow; the form's own date text matches this
		// format.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Long-presses a row of my reminders and picks 编辑 (0) or 删除 (1). */
	static void longPress(ZongMedciatimeReminderActivity zong, int position, int item) {
		// The row position also serves as the row id.
		zong.list_remind.getOnItemLongClickListener().onItemLongClick(zong.list_remind, null, position, position);
		shadowOf(dialog()).clickOnItem(item);
	}

	static int tableRows(String table) {
		// Opens a new helper on the app context on each call; the cursor and the database are both
		// closed before returning.
		SQLiteDatabase db = new DragSqlHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.query(table, null, null, null, null, null, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	static List<Integer> savedIds() {
		return SharedPrefUtil.getWarntimeArray(RuntimeEnvironment.getApplication());
	}

	/** The home screen, then its 服药提醒 entry, as the user taps it. */
	ActivityController<ZongMedciatimeReminderActivity> openList() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_drugling).performClick();
		return Waits.opened(home, ZongMedciatimeReminderActivity.class);
	}

	static void rows(ListView list, int n) {
		// Waits for an exact count, so a list that overshoots never satisfies it.
		Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the positive button of a dialog; its handler runs on the main looper. */
	static void ok(android.app.Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without this idle, the dialog's click handler would not yet have run when the caller
		// checks toasts or screens.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches a view as a finger does (the form opens its pickers on ACTION_DOWN). */
	static void touch(View v) {
		// Only a down event is sent, with zero times, position and meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	static String row(ListView list, int position, int id) {
		// Builds a fresh row view, so it reads what the adapter holds even for rows off screen.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
		Context c = RuntimeEnvironment.getApplication();
		// Alarms still registered with AlarmManager, as Robolectric records them.
		return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}
}
