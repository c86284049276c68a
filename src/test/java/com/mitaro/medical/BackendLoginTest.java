/*
 * Calls the stub backend's login and register endpoints directly through Waits.post, with no
 * screen involved. The replies are checked against the sessions and SMS codes the backend keeps in
 * its store.
 */
package com.mitaro.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
	}

	@Test
	public void loginAnswersASessionOnlyForTheRightPassword() throws Exception {
		// The account must exist before login can succeed.
		Waits.account(backend, "13800000001");
		JSONObject ok = Waits.post("http://app.health.example/ws/login.ashx", "uid", "13800000001", "pwd", "123456");
		assertEquals("0", ok.getString("msg"));
		// The sid returned must be the session the backend recorded for this user.
		assertEquals(backend.store.sessions.get("13800000001"), ok.getString("sid"));
		JSONObject wrong = Waits.post("http://app.health.example/ws/login.ashx", "uid", "13800000001", "pwd", "654321");
		assertFalse("0".equals(wrong.getString("msg")));
		assertEquals("密码错误", wrong.getString("txt"));
	}

	@Test
	public void registerChecksTheSmsCode() throws Exception {
		String url = "http://app.healthapp.example/ws/register.ashx";
		// The "verify" call makes the backend generate and store a code for this number.
		assertEquals("0", Waits.post(url, "action", "verify", "uid", "13800000002").getString("msg"));
		String code = backend.store.codes.get("13800000002");
		// Picks a code that surely differs from the real one: "111111" if the real one is
		// "000000", otherwise "000000".
		String wrongCode = code.equals("000000") ? "111111" : "000000";
		JSONObject wrong = Waits.post(url, "action", "register", "uid", "13800000002", "code", wrongCode, "pwd", "123456",
				"invitecode", "");
		assertEquals("验证码错误", wrong.getString("txt"));
		// The same registration with the stored code succeeds and opens a session.
		JSONObject ok = Waits.post(url, "action", "register", "uid", "13800000002", "code", code, "pwd", "123456",
				"invitecode", "");
		assertEquals("0", ok.getString("msg"));
		assertEquals(backend.store.sessions.get("13800000002"), ok.getString("sid"));
		// A successful registration also returns a non-empty invite code of the user's own.
		assertFalse(ok.getString("invitecode").isEmpty());
	}
}
