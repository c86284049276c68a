/*
 * Checks screen behaviour exercised through MedicalActivity. The session fields uid and sid are
 * expected to come from the shared preferences when a screen is set up. closeActivity and
 * closeAllActivity are expected to finish the screens tracked so far. The assertions depend on
 * build order: a screen must exist before a close call can reach it, and a destroyed one must drop
 * out of what the close calls walk.
 */
package com.mitaro.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallelor.medical.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void uidAndSidComeFromThePrefsAndAreEmptyWhenLoggedOut() {
		// With nothing stored under "userid" and "sid", both fields come out as empty strings
		// rather than null.
		MedicalActivity loggedOut = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		assertEquals("", loggedOut.uid);
		assertEquals("", loggedOut.sid);

		SharedPrefUtil.setParam(RuntimeEnvironment.getApplication(), "userid", "13800000001");
		SharedPrefUtil.setParam(RuntimeEnvironment.getApplication(), "sid", "abc");
		// A second screen is built after the prefs are written, so its setup sees the new values.
		MedicalActivity loggedIn = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		assertEquals("13800000001", loggedIn.uid);
		assertEquals("abc", loggedIn.sid);
	}

	@Test
	public void closeAllActivityFinishesEveryLiveScreenAndForgetsDestroyedOnes() {
		MedicalActivity first = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		// Destroyed right after setup; the last assertion checks that closeAllActivity does not
		// finish it.
		MedicalActivity destroyed = Robolectric.buildActivity(MedicalActivity.class).setup().destroy().get();
		MedicalActivity last = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		last.closeActivity(BaseActivity.class); // only screens of exactly that class
		assertFalse(first.isFinishing());
		// Matching is by exact class: after the BaseActivity call, first is still running, while
		// naming MedicalActivity finishes both first and the calling screen itself.
		last.closeActivity(MedicalActivity.class);
		assertTrue(first.isFinishing());
		assertTrue(last.isFinishing());
		MedicalActivity again = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		// again is built after the earlier closes, so this checks that screens registered later
		// are reached too.
		again.closeAllActivity();
		assertTrue(again.isFinishing());
		assertFalse(destroyed.isFinishing());
	}
}
