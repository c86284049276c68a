package com.vallelor.medical.reminderdrug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.mitaro.medical.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MedicationReminderActivtiyTest extends ReminderTestBase {

	/** Nothing opens the older list screen, so it is started directly. */
	@Test
	public void olderListQueuesEachTimeAndPostsItAsADailyNotification() {
		add(ME, ME, "维生素C", day(-1), "2", "7:30|19:0");
		ActivityController<MedicationReminderActivtiy> c = Robolectric.buildActivity(MedicationReminderActivtiy.class).setup();
		rows(c.get().list_remind, 1);
		assertEquals("服药提醒：", row(c.get().list_remind, 0, R.id.remind_title));
		assertEquals(2, tableRows("timetab1"));
		assertEquals(2, tableRows("timetab2"));

		c.pause().resume();
		assertEquals(0, tableRows("timetab1"));
		assertEquals(2, tableRows("timetab2"));
		assertEquals(2, scheduled().size());
		ScheduledAlarm a = scheduled().get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
		RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(a.operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("示例服药提醒", shadowOf(n).getContentTitle().toString());
		assertEquals("饭后服用", shadowOf(n).getContentText().toString());
	}
}
