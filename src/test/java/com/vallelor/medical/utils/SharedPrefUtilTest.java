/*
 * These tests check that SharedPrefUtil stores each value with the type of the default it is read
 * with. They also check that session keys live in the "userinfo" file, and that the reminder id
 * list keeps its order and is emptied by clearwarntime while other keys stay.
 */
package com.vallelor.medical.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theDefaultsTypeDecidesTheStoredType() {
		SharedPrefUtil.setParam(context, "n", 5);
		SharedPrefUtil.setParam(context, "b", true);
		SharedPrefUtil.setParam(context, "s", "x");
		// The default's type selects the getter: 0 reads an int, false reads a boolean, and ""
		// reads a string. A missing key returns the default.
		assertEquals(5, SharedPrefUtil.getParam(context, "n", 0));
		assertEquals(true, SharedPrefUtil.getParam(context, "b", false));
		assertEquals("x", SharedPrefUtil.getParam(context, "s", ""));
		assertEquals("", SharedPrefUtil.getParam(context, "missing", ""));
		// GaiPassword clears the file "userinfo" by hand: the session must live there
		SharedPrefUtil.setParam(context, "userid", "13800000001");
		assertEquals("13800000001",
				context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", null));
		SharedPrefUtil.clearUserinfo(context);
		assertEquals("", SharedPrefUtil.getParam(context, "userid", ""));
	}

	@Test
	public void reminderIdsAreSavedInOrderAndClearedByClearwarntime() {
		assertEquals(0, SharedPrefUtil.getWarntimeArray(context).size());
		SharedPrefUtil.saveArray(context, new ArrayList<Integer>(Arrays.asList(12, 3, 45)));
		SharedPrefUtil.setParam(context, "sid", "keep");
		// The list is read back in save order (12, 3, 45), not sorted.
		assertEquals(Arrays.asList(12, 3, 45), SharedPrefUtil.getWarntimeArray(context));
		SharedPrefUtil.clearwarntime(context);
		assertEquals(0, SharedPrefUtil.getWarntimeArray(context).size());
		assertEquals("keep", SharedPrefUtil.getParam(context, "sid", ""));
	}
}
