/*
 * Drives the settings screen, reached from the personal centre, against a stub backend with one
 * logged-in account. One test goes through clearing the cache, sending feedback and opening the
 * about page; feedback is refused while its content is empty. The other test first gets reminder
 * alarms scheduled, then logs out. It checks that the alarms, the server session and the stored
 * sid are gone and that the home screen comes back.
 */
package com.vallelor.medical.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.reminderdrug.ZongMedciatimeReminderActivity;
import com.vallelor.medical.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * A new stub backend for each test; the logout test reads its session table directly.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Waits.login(backend, "13800000001");
	}

	/**
	 * Goes the user's way, personal centre then its settings entry, and relies on the session that
	 * setUp created.
	 */
	private PersonSetUpActivity settings() {
		OwnActivity own = Screens.own();
		own.findViewById(R.id.to_personsetup).performClick();
		return Waits.next(own, PersonSetUpActivity.class);
	}

	@Test
	public void clearCacheFeedbackAndAbout() {
		PersonSetUpActivity setup = settings();
		setup.re_setup_clearcache.performClick();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

		setup.to_feedback.performClick();
		FeedbackActivity feedback = Waits.next(setup, FeedbackActivity.class);
		feedback.feedback_title.setText("提醒");
		feedback.findViewById(R.id.feedback_btn_upserver).performClick();
		// A title alone is not enough: empty content is refused with a toast and the screen stays
		// open.
		assertEquals("填写内容不能为空", ShadowToast.getTextOfLatestToast());
		feedback.feedback_content.setText("希望提醒可以设置铃声");
		feedback.findViewById(R.id.feedback_btn_upserver).performClick();
		Waits.until(() -> feedback.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

		setup.to_aboutourselves.performClick();
		AboutOurSelves about = Waits.next(setup, AboutOurSelves.class);
		about.findViewById(R.id.owncompany_return_button_img).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void logOutCancelsEveryAlarmOfTheRemindersAndClearsTheSession() {
		// Reminders are added straight through the API with the session setUp created, so the list
		// has something to schedule.
		String sid = backend.store.sessions.get("13800000001");
		// Each row is remindperiod, remindtype and warntime: an every-day reminder with two times,
		// and a three-day reminder with one time.
		for (String[] r : new String[][] { { "2", "2", "8:0|20:0" }, { "-3", "1", "21:30" } }) {
			Waits.post("http://api.example/ws/reminder.ashx", "uid", "13800000001", "sid", sid, "action", "addremind",
					"drugname", "阿莫西林", "contents", "饭后一片", "usecount", "1", "begintime", "2030-1-1",
					"remindperiod", r[0], "remindtype", r[1], "warntime", r[2]);
		}
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_drugling).performClick();
		Waits.next(home, ZongMedciatimeReminderActivity.class);
		AlarmManager am = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
		// Five matches one alarm per time for the every-day reminder (two) plus one per day for
		// the three-day reminder (three); waiting for them proves logout has alarms to cancel.
		Waits.until(() -> shadowOf(am).getScheduledAlarms().size() == 5);
		PersonSetUpActivity setup = settings();
		setup.exit_login.performClick();
		Waits.until(() -> setup.isFinishing());
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		assertFalse(backend.store.sessions.containsKey("13800000001"));
		// The locally stored sid is emptied as well as the server's session.
		assertEquals("", SharedPrefUtil.getParam(setup, "sid", ""));
		Waits.next(setup, MedicalActivity.class);
	}
}
