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
import com.vallelor.medical.sql.Dao;
import com.vallelor.medical.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Waits.login(backend, "13800000001");
	}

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
	public void logOutCancelsTheAlarmsAndClearsTheSession() {
		PersonSetUpActivity setup = settings();
		new Dao(setup).addtime("8:00", 5, "饭后一片", "2030-1-1", 1, 1, "阿莫西林");
		setup.add_location_alarm(setup, 1, 1, "2030-1-1", "8:00", "饭后一片", 5, "阿莫西林", "8:00");
		AlarmManager am = (AlarmManager) setup.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		setup.exit_login.performClick();
		Waits.until(() -> setup.isFinishing());
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		assertFalse(backend.store.sessions.containsKey("13800000001"));
		assertEquals("", SharedPrefUtil.getParam(setup, "sid", ""));
		Waits.next(setup, MedicalActivity.class);
	}
}
