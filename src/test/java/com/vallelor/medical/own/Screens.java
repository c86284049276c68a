package com.vallelor.medical.own;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the screen that the previous one opened, built from the Intent it started. */
class Screens {

	static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return opened(from, cls).get();
	}

	/** The personal centre, reached from the home screen's 个人 tab. */
	static OwnActivity own() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.home_tab_personal).performClick();
		return next(home, OwnActivity.class);
	}

	/** The login screen, which the personal centre opens when there is no live session. */
	static LoginActivity login() {
		final OwnActivity own = own();
		Waits.until(() -> own.isFinishing());
		return next(own, LoginActivity.class);
	}
}
