package com.vallelor.medical.own;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;

import org.robolectric.Robolectric;

/** Test helpers: the account screens as the app reaches them from the home screen. */
class Screens {

	/** The personal centre, reached from the home screen's 个人 tab. */
	static OwnActivity own() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.home_tab_personal).performClick();
		return Waits.next(home, OwnActivity.class);
	}

	/** The login screen, which the personal centre opens when there is no live session. */
	static LoginActivity login() {
		final OwnActivity own = own();
		Waits.until(() -> own.isFinishing());
		return Waits.next(own, LoginActivity.class);
	}
}
