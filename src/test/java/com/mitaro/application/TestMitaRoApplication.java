package com.mitaro.application;

import com.android.volley.RequestQueue;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app under Robolectric (robolectric.properties names it): each test gets its own Volley queue, so a
 * request left in flight when an earlier test ended can't hold back the same URL later.
 */
public class TestMitaRoApplication extends MitaRoApplication implements TestLifecycleApplication {

	@Override
	public void beforeTest(Method method) {
		try {
			Field field = MitaRoApplication.class.getDeclaredField("requestQueue");
			field.setAccessible(true);
			RequestQueue old = (RequestQueue) field.get(null);
			if (old != null) {
				old.cancelAll(request -> true); // a reply still in flight is not delivered into the next test
				old.stop();
			}
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
	}
}
