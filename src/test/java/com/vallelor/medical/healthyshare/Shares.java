package com.vallelor.medical.healthyshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.mitaro.medical.Waits;

import org.json.JSONObject;

import java.time.Duration;

import stubs.backend.Backend;

/** Test helpers: shares that other users write through share.ashx. */
class Shares {

	/** Another user with a live session; gives back that session's sid. */
	static String user(Backend backend, String phone, String name) {
		Waits.account(backend, phone).name = name;
		return backend.store.newSession(phone);
	}

	static JSONObject post(String... kv) {
		return Waits.post("https://app.rehabshare.example/ws/share.ashx", kv);
	}

	/** Publishes a share as that user and gives back its id. */
	static String add(String uid, String sid, String department, String description) throws Exception {
		post("action", "addshare", "uid", uid, "sid", sid, "department", department, "description", description,
				"drugs", "布洛芬", "sex", "1", "age", "30", "diagnosis", "", "diseasetime", "2026-01-02", "recovertime", "");
		return post("action", "getmineshare", "uid", uid, "sid", sid, "page", "1").getJSONArray("shares")
				.getJSONObject(0).getString("id");
	}

	/** No share.ashx call went over plain http. */
	static void noPlain(Backend backend) {
		org.junit.Assert.assertFalse(backend.store.plain.toString(), backend.store.plain.toString().contains("share."));
	}

	/** Lets the screens' 1.5–2 s handler delays (pull to refresh, load more) run out. */
	static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
