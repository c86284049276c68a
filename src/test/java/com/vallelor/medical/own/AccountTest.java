/*
 * Checks the account screens against a local backend: logging in, registering with an SMS code,
 * recovering and changing a password, and the length and code rules. Each test reads its outcome
 * from the backend's store (users, sessions, codes) and from the app's shared preferences. Most
 * tests end with overTls, which asserts that their login, register or account calls never appear
 * in the store's record of plain requests. Tests obtain their user from Waits.account, or from
 * Waits.login when they start in the personal centre.
 */
package com.vallelor.medical.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
	}

	/**
	 * Reads a shared-preferences string from the application context, with "" as the default,
	 * which is how changePassword sees the sid cleared.
	 */
	private static String pref(String key) {
		return (String) SharedPrefUtil.getParam(org.robolectric.RuntimeEnvironment.getApplication(), key, "");
	}

	/** The password and code calls went over TLS. */
	private void overTls(String... calls) {
		// Each named call is checked separately, and the failure message is the whole
		// plain-request record, so the failing call can be seen in it.
		for (String call : calls) {
			assertFalse(backend.store.plain.toString(), backend.store.plain.contains(call));
		}
	}

	@Test
	public void logIn() {
		Waits.account(backend, "13800000001");
		LoginActivity login = Screens.login();
		// The login screen shows the expired-login toast as soon as it opens.
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.btn_login).performClick();
		// Empty phone and password are refused at once, so this toast is asserted without waiting.
		assertEquals("电话和密码不能为空！", ShadowToast.getTextOfLatestToast());
		login.login_phone.setText("13800000001");
		login.login_password.setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// A wrong password is only known after the backend answers, so this toast is awaited
		// instead of asserted directly.
		Waits.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login.login_password.setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Waits.until(() -> login.isFinishing());
		// On success the phone number is kept as userid, and the sid is the same session the
		// backend issued for that number.
		assertEquals("13800000001", pref("userid"));
		assertEquals(backend.store.sessions.get("13800000001"), pref("sid"));
		Waits.next(login, MedicalActivity.class);
		overTls("login.");
	}

	@Test
	public void registerWithTheSmsCode() {
		LoginActivity login = Screens.login();
		login.findViewById(R.id.to_registered).performClick();
		RegisteredActivity reg = Waits.next(login, RegisteredActivity.class);
		// Each field is focused before its text is set, as happens when a user types into it.
		reg.res_phone.requestFocus();
		reg.res_phone.setText("13800000009");
		reg.res_password.requestFocus();
		reg.res_password.setText("abc123");
		reg.btn_verification_code.performClick();
		// The code exists only after the backend has recorded it for the number, and the test then
		// types that same code.
		Waits.until(() -> backend.store.codes.containsKey("13800000009"));
		Waits.until(() -> !reg.btn_verification_code.isEnabled()); // the countdown runs
		reg.verification_code.setText(backend.store.codes.get("13800000009"));
		reg.btn_resucess.performClick();
		Waits.until(() -> reg.isFinishing());
		assertEquals(backend.store.sessions.get("13800000009"), pref("sid"));
		// Registration stores the new session's sid and the user's invite code in prefs, and the
		// backend keeps the password exactly as typed.
		assertEquals(backend.store.users.get("13800000009").invitecode, pref("invitecode"));
		assertEquals("abc123", backend.store.users.get("13800000009").pwd);
		Waits.next(reg, MedicalActivity.class);
		overTls("register.verify", "register.register");
	}

	@Test
	public void findPassword() {
		Waits.account(backend, "13800000001");
		LoginActivity login = Screens.login();
		login.findViewById(R.id.login_to_findpassword).performClick();
		FindPassword find = Waits.next(login, FindPassword.class);
		find.find_password_phone.setText("13800000001");
		// btn_continues asks the backend for a reset code; the code is then read from the store
		// and submitted together with the new password.
		find.btn_continues.performClick();
		Waits.until(() -> backend.store.codes.containsKey("13800000001"));
		find.find_password_code.setText(backend.store.codes.get("13800000001"));
		find.find_password_newpass.setText("newpass1");
		find.find_password_upbtn.performClick();
		Waits.until(() -> "请用新密码登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("newpass1", backend.store.users.get("13800000001").pwd);
		// After the reset, the next screen started is the login screen.
		Waits.next(find, LoginActivity.class);
		overTls("register.retrieve", "register.resetpwd");
	}

	/**
	 * Reaches the change-password screen through the personal centre and its settings screen,
	 * taking one started activity at a time.
	 */
	private GaiPassword gaiPassword() {
		OwnActivity own = Screens.own();
		own.findViewById(R.id.to_personsetup).performClick();
		PersonSetUpActivity setup = Waits.next(own, PersonSetUpActivity.class);
		setup.findViewById(R.id.to_gaipassword).performClick();
		return Waits.next(setup, GaiPassword.class);
	}

	@Test
	public void changePassword() {
		Waits.login(backend, "13800000001");
		GaiPassword gai = gaiPassword();
		gai.xianpass.setText("123456");
		gai.newpass.setText("abcdef1");
		gai.findViewById(R.id.gai_password_upbtn).performClick();
		Waits.until(() -> gai.isFinishing());
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("abcdef1", backend.store.users.get("13800000001").pwd);
		// A successful change ends the session on the device: the sid preference is empty and the
		// login screen opens next.
		assertEquals("", pref("sid"));
		Waits.next(gai, LoginActivity.class);
		overTls("account.editpwd");
	}

	@Test
	public void passwordRules() {
		Waits.login(backend, "13800000001");
		GaiPassword gai = gaiPassword();
		// New passwords of 5 and of 21 characters both show the hint, while the 7-character
		// abcdef1 gets past it to the backend.
		gai.xianpass.setText("123456");
		gai.newpass.setText("12345");
		gai.findViewById(R.id.gai_password_upbtn).performClick();
		assertEquals(View.VISIBLE, gai.passhint.getVisibility());
		gai.newpass.setText("123456789012345678901");
		gai.findViewById(R.id.gai_password_upbtn).performClick();
		assertEquals(View.VISIBLE, gai.passhint.getVisibility());
		// With a wrong current password the refusal comes from the backend; the screen stays open
		// and the stored password is still 123456.
		gai.xianpass.setText("000000");
		gai.newpass.setText("abcdef1");
		gai.findViewById(R.id.gai_password_upbtn).performClick();
		Waits.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(gai.isFinishing());
		assertEquals("123456", backend.store.users.get("13800000001").pwd);

		// Registration has its own rule: a 5-character password shows pass_tishi and the
		// wrong-input toast, while 6 characters pass the local check.
		RegisteredActivity reg = org.robolectric.Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		reg.res_phone.requestFocus();
		reg.res_phone.setText("13800000009");
		reg.res_password.requestFocus();
		reg.res_password.setText("abc12");
		reg.verification_code.setText("123456");
		reg.btn_resucess.performClick();
		assertEquals(View.VISIBLE, reg.pass_tishi.getVisibility());
		assertEquals("输入不正确", ShadowToast.getTextOfLatestToast());
		reg.res_password.requestFocus();
		reg.res_password.setText("abc123");
		// No code was requested for this number, so the backend rejects 123456 with an error
		// dialog and creates no user.
		reg.btn_resucess.performClick();
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "验证码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(backend.store.users.get("13800000009") == null);
	}
}
