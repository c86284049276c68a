package com.mitaro.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.vallelor.medical.api.ApiPostRequest;

import com.vallelor.medical.utils.SharedPrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Test helpers: run the main looper until the backend's reply has landed; a logged-in user. */
public class Waits {

	/** Idles the main looper until the condition holds (Volley replies arrive from its own threads). */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A user in the backend's store with a live session, written to the prefs as LoginActivity does. */
	public static Store.User login(Backend backend, String phone) {
		Store.User u = account(backend, phone);
		SharedPrefUtil.setParam(RuntimeEnvironment.getApplication(), "userid", phone);
		SharedPrefUtil.setParam(RuntimeEnvironment.getApplication(), "sid", backend.store.newSession(phone));
		return u;
	}

	/** A user in the backend's store (password "123456"), not logged in here. */
	public static Store.User account(Backend backend, String phone) {
		Store.User u = new Store.User();
		u.phone = phone;
		u.pwd = "123456";
		backend.store.users.put(phone, u);
		return u;
	}

	/** A form POST through the app's own ApiPostRequest and queue, as another device would send it. */
	public static JSONObject post(String url, String... kv) {
		final JSONObject[] reply = new JSONObject[1];
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		MitaRoApplication.getInstance().getRequestQueue().add(new ApiPostRequest(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject o) {
				reply[0] = o;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				throw new AssertionError(e);
			}
		}, params));
		until(() -> reply[0] != null);
		return reply[0];
	}

	/** The screen that {@code from} started last, checked to be {@code cls}, set up from that Intent. */
	public static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return opened(from, cls).get();
	}
}
