/*
 * Covers the older reminder list screen and its two timetab tables. One test follows a reminder
 * from the list into the tables and then into daily repeating alarms. It fires one alarm to get a
 * notification and opens the edit form with a long press. The other test checks paging, that a
 * resume reloads instead of doubling rows, and that a delete leaves the list consistent.
 */
package com.vallelor.medical.reminderdrug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MedicationReminderActivtiyTest extends ReminderTestBase {

	/** Nothing opens the older list screen, so it is started directly. */
	@Test
	public void olderListQueuesEachTimeAndPostsItAsADailyNotification() {
		// Begun yesterday, every day, at two times.
		add(ME, ME, "维生素C", day(-1), "2", "7:30|19:0");
		ActivityController<MedicationReminderActivtiy> c = Robolectric.buildActivity(MedicationReminderActivtiy.class).setup();
		rows(c.get().list_remind, 1);
		assertEquals("服药提醒：", row(c.get().list_remind, 0, R.id.remind_title));
		// Setup fills both tables with one row per time.
		assertEquals(2, tableRows("timetab1"));
		assertEquals(2, tableRows("timetab2"));

		c.pause().resume();
		// After resume timetab1 is empty, timetab2 still holds both times and each time has an
		// alarm.
		assertEquals(0, tableRows("timetab1"));
		assertEquals(2, tableRows("timetab2"));
		assertEquals(2, scheduled().size());
		ScheduledAlarm a = scheduled().get(0);
		// The alarms repeat once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
		// Delivering the alarm's intent by hand and idling the looper runs its receiver.
		RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(a.operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("示例服药提醒", shadowOf(n).getContentTitle().toString());
		assertEquals("饭后服用", shadowOf(n).getContentText().toString());

		c.get().list_remind.getOnItemLongClickListener().onItemLongClick(c.get().list_remind, null, 0, 0);
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("维生素C", Waits.next(c.get(), AddMedicationReminderAcivity.class).drug_reminder_name.getText().toString());
	}

	@Test
	public void comingBackAndDeletingShowEachReminderOnce() {
		// Eleven reminders, one more than the first page of ten.
		for (int i = 0; i < 11; i++) {
			add(ME, ME, "药" + i, day(1), "2", "8:0");
		}
		ActivityController<MedicationReminderActivtiy> c = Robolectric.buildActivity(MedicationReminderActivtiy.class).setup();
		MedicationReminderActivtiy med = c.get();
		rows(med.list_remind, 10);
		// Calls the load-more handler directly; the 2-second idle covers any delayed work it
		// posts.
		med.new RemindListener().onLoadMore(med.remind_refresh_view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		rows(med.list_remind, 11);
		c.pause().resume();
		// Resuming reloads only the first page, so the 11 rows fall back to 10, with the newest,
		// 药10, on top.
		rows(med.list_remind, 10);
		assertEquals("药10", row(med.list_remind, 0, R.id.remind_drug_name));

		med.list_remind.getOnItemLongClickListener().onItemLongClick(med.list_remind, null, 0, 0);
		// Item 1 is 删除, followed by the confirm dialog's positive button.
		shadowOf(dialog()).clickOnItem(1);
		ok(dialog());
		Waits.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !MitaRoApplication.pDialog.isShowing());
		// Ten remain on the server, so the list still shows 10 rows.
		assertEquals(10, med.list_remind.getAdapter().getCount());
		// The backend's plain record, printed on failure, must name neither the list action nor
		// the delete action.
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("reminder.getmyremind"));
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("reminder.delremind"));
	}
}
