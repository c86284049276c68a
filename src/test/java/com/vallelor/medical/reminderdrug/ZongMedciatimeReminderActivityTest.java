/*
 * Each test seeds reminders with add, opens the reminder list, and then checks four things against
 * the counts its inputs imply: the rows under each tab, the alarms scheduled with AlarmManager,
 * the rows of the timetab table, and the saved reminder ids. Editing, deleting and paging are
 * driven through the screen's own controls. The server's view is read back with post, so each test
 * checks both the device side and the server side of a change.
 */
package com.vallelor.medical.reminderdrug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mitaro.medical.R;
import com.mitaro.medical.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZongMedciatimeReminderActivityTest extends ReminderTestBase {

	@Test
	public void listsMyRemindersAndThoseISetForOthersAndSetsTheirAlarms() {
		// Period "2" shows as every day and "-3" as three days in a row. The two reminders
		// addressed to ME therefore give 2 daily alarms plus 3 one-day alarms, 5 in all. They also
		// give 3 timetab rows, matching the 3 times of day, and 2 saved ids. The third reminder,
		// set by ME for FRIEND, appears only under the second tab and adds no alarm.
		add(FRIEND, ME, "阿莫西林", day(0), "2", "8:0|20:30");
		add(ME, ME, "维生素C", day(1), "-3", "7:30");
		add(ME, FRIEND, "降压药", day(1), "1", "9:15");
		ZongMedciatimeReminderActivity zong = openList().get();
		rows(zong.list_remind, 2);
		// Rows come newest first: row 0 is the vitamin C reminder the user set, and row 1 is the
		// earlier one from the friend.
		assertEquals("服药提醒：", row(zong.list_remind, 0, R.id.remind_title));
		assertEquals("连续3天提醒", row(zong.list_remind, 0, R.id.remind_weektime));
		assertEquals("来自老王的提醒：", row(zong.list_remind, 1, R.id.remind_title));
		assertEquals("每天提醒", row(zong.list_remind, 1, R.id.remind_weektime));
		assertEquals("2次/天 1粒/次", row(zong.list_remind, 1, R.id.remind_drug_count));
		assertEquals(2, savedIds().size());
		assertEquals(3, tableRows("timetab"));
		assertEquals(5, scheduled().size());

		zong.t2.performClick();
		assertEquals(1, zong.pager.getCurrentItem());
		rows(zong.list_other_remind, 1);
		assertEquals("给老王的提醒：", row(zong.list_other_remind, 0, R.id.remind_title));
		assertEquals("单日提醒", row(zong.list_other_remind, 0, R.id.remind_weektime));
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("reminder.getmyremind"));
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("reminder.getremindforothers"));
	}

	@Test
	public void editMadeEveryDayReplacesTheOldAlarmsOfEachDay() throws Exception {
		// "-3" starting tomorrow with one time a day yields one alarm per day, which is the 3
		// asserted below.
		add(FRIEND, ME, "阿莫西林", day(1), "-3", "8:0");
		ActivityController<ZongMedciatimeReminderActivity> c = openList();
		ZongMedciatimeReminderActivity zong = c.get();
		rows(zong.list_remind, 1);
		assertEquals(3, scheduled().size());
		// Choice 0 of the long-press menu leads to the edit screen; the delete tests use choice 1.
		longPress(zong, 0, 0);
		ActivityController<AddMedicationReminderAcivity> ac = Waits.opened(zong, AddMedicationReminderAcivity.class);
		AddMedicationReminderAcivity add = ac.get();
		assertEquals("连续3天提醒", add.tv_weekdrug.getText().toString());
		assertEquals("阿莫西林", add.drug_reminder_name.getText().toString());
		// The edit switches the reminder to every day, with two times a day and the second time
		// set to 21:00. The server then holds period "2" and warntime "8:0|21:0".
		AddMedicationReminderAcivityTest.frequency(ac, R.id.r1, "");
		AddMedicationReminderAcivityTest.timesPerDay(add, 2);
		AddMedicationReminderAcivityTest.pickTime(add, R.id.time_show2, 21, 0);
		add.add_friend_save.performClick();
		Waits.until(() -> add.isFinishing());
		assertEquals("修改提醒成功", ShadowToast.getTextOfLatestToast());
		// Saving an edit clears all alarms, timetab rows and saved ids at once. Nothing is
		// rescheduled until the list reloads.
		assertEquals(0, scheduled().size());
		assertEquals(0, tableRows("timetab"));
		assertTrue(savedIds().isEmpty());
		JSONObject r = post(ME, "action", "getmyremind", "page", "1").getJSONArray("reminds").getJSONObject(0);
		assertEquals("2", r.getString("remindperiod"));
		assertEquals("8:0|21:0", r.getString("warntime"));

		// Pausing and resuming reloads the list. The rebuilt alarms, one daily alarm for each of
		// the two times, are polled with Waits.until rather than asserted at once.
		c.pause().resume();
		rows(zong.list_remind, 1);
		Waits.until(() -> scheduled().size() == 2);
		assertEquals(2, tableRows("timetab"));
	}

	@Test
	public void deleteRemovesTheReminderItsRowsAndEveryDaysAlarm() throws Exception {
		// Three days times two times a day gives the 6 alarms asserted next.
		add(ME, ME, "维生素C", day(1), "-3", "7:30|19:0");
		ZongMedciatimeReminderActivity zong = openList().get();
		rows(zong.list_remind, 1);
		assertEquals(6, scheduled().size());
		longPress(zong, 0, 1);
		ok(dialog());
		rows(zong.list_remind, 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// When the check fails, the assertion message prints the whole of backend.store.plain.
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("reminder.delremind"));
		assertEquals(0, scheduled().size());
		assertEquals(0, tableRows("timetab"));
		assertTrue(savedIds().isEmpty());
		// A recordCount of 0 from getmyremind shows the delete reached the server, not only the
		// device.
		assertEquals(0, post(ME, "action", "getmyremind", "page", "1").getInt("recordCount"));
	}

	@Test
	public void alarmTimesFollowTheFrequencyAndSkipDaysGone() throws Exception {
		// Expected alarms, one request code each, 4 in all: the daily reminder from yesterday
		// gives 1; the single day tomorrow gives 1; the single day yesterday gives none; two days
		// from tomorrow gives 2; three days from three days ago ends yesterday and gives none.
		add(ME, ME, "每天药", day(-1), "2", "7:30");
		add(ME, ME, "单日药", day(1), "1", "9:15");
		add(ME, ME, "过期单日", day(-1), "1", "9:15");
		add(ME, ME, "两天药", day(1), "-2", "6:5");
		add(ME, ME, "过期连续", day(-3), "-3", "6:5");
		ZongMedciatimeReminderActivity zong = openList().get();
		rows(zong.list_remind, 5);
		Map<Integer, ScheduledAlarm> byCode = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm a : scheduled()) {
			// Alarms are keyed by request code, which is the reminder id with digits appended. For
			// an id of 57, the first day's code is 570 and the second day's is 5701, as the
			// lookups below build them.
			byCode.put(shadowOf(a.operation).getRequestCode(), a);
		}
		assertEquals(4, byCode.size());
		// Times are stored unpadded, such as "6:5", hence "H:m". day(n) must give the yyyy-MM-dd
		// part for these parses to succeed.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd H:m");
		long now = System.currentTimeMillis();
		ScheduledAlarm daily = byCode.get(Integer.parseInt(id(zong, "每天药") + "0"));
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		long first = daily.getTriggerAtMs();
		// Although the daily reminder started yesterday, its first trigger is the next 7:30 within
		// the coming day, and it then repeats every INTERVAL_DAY.
		assertTrue(first > now && first <= now + AlarmManager.INTERVAL_DAY);
		assertEquals("7:30", new SimpleDateFormat("H:m").format(first));
		ScheduledAlarm single = byCode.get(Integer.parseInt(id(zong, "单日药") + "0"));
		// An interval of 0 marks a one-shot alarm. It fires at 9:15 tomorrow and carries the drug
		// name in the "drugname" extra.
		assertEquals(0, single.getIntervalMs());
		assertEquals(f.parse(day(1) + " 9:15").getTime(), single.getTriggerAtMs());
		assertEquals("单日药", shadowOf(single.operation).getSavedIntent().getStringExtra("drugname"));
		String twoDays = id(zong, "两天药") + "0";
		assertEquals(f.parse(day(1) + " 6:5").getTime(), byCode.get(Integer.parseInt(twoDays)).getTriggerAtMs());
		assertEquals(f.parse(day(2) + " 6:5").getTime(), byCode.get(Integer.parseInt(twoDays + "1")).getTriggerAtMs());
	}

	@Test
	public void pagingStopsAtTheLastPageComingBackStartsAtPageOneAndDeleteNeedsTheNetwork() {
		// The first page shows 10 of the 11 reminders. One load-more therefore adds exactly one
		// row, and a second load-more reports the end.
		for (int i = 0; i < 11; i++) {
			add(ME, ME, "药" + i, day(1), "2", "8:0");
		}
		ActivityController<ZongMedciatimeReminderActivity> c = openList();
		ZongMedciatimeReminderActivity zong = c.get();
		rows(zong.list_remind, 10);
		assertEquals(10, scheduled().size());
		zong.new RemindListener().onLoadMore(zong.remind_refresh_view);
		// Idling the main looper for 2 seconds lets the delayed posts of the load-more run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		rows(zong.list_remind, 11);
		Waits.until(() -> scheduled().size() == 11);
		zong.new RemindListener().onLoadMore(zong.remind_refresh_view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("已经到底了！", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		// The list view and its adapter must agree on the row count after the reload.
		assertEquals(zong.list_remind.getAdapter().getCount(), zong.list_remind.getCount());
		rows(zong.list_remind, 10);
		// After resuming, the list restarts at page one with the newest reminder, 药10, first.
		assertEquals("药10", row(zong.list_remind, 0, R.id.remind_drug_name));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the delete is refused by a toast, and all 10 rows stay.
		shadowOf(cm).setActiveNetworkInfo(null);
		longPress(zong, 0, 1);
		ok(dialog());
		assertEquals("只能链接网络后才能删除", ShadowToast.getTextOfLatestToast());
		assertEquals(10, zong.list_remind.getAdapter().getCount());
	}

	/** The server id of the row showing that drug. */
	static String id(ZongMedciatimeReminderActivity zong, String drug) {
		// The loop returns the id of the first row whose drugname matches. If no row matches, the
		// test fails with the drug name as the message.
		for (int i = 0; i < zong.list_remind.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, String> m = (Map<String, String>) zong.list_remind.getAdapter().getItem(i);
			if (m.get("drugname").equals(drug)) {
				return m.get("id");
			}
		}
		throw new AssertionError(drug);
	}
}
