/*
 * Edits a logged-in user's profile through the modify screen and fills in a new profile from a
 * located address, checking each change in the backend's user record. The edits go through the
 * nickname dialog, the sex buttons, the address screen and the avatar picker, and after each one
 * saved() waits for the stored value and for the loading dialog to close. The ActivityController
 * is kept so the modify screen can be paused while the address screen or an image result is in
 * front, then resumed. The second test replaces Geocoder with PlaceGeocoder, so the simulated fix
 * resolves to a fixed address.
 */
package com.vallelor.medical.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.utils.SharedPrefUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;
import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Backend backend;
	private Store.User u;

	@Before
	public void setUp() {
		backend = Backend.start();
		u = Waits.login(backend, "13800000001");
	}

	private static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	/** Waits for the backend to have the value and the screen to take down its loading dialog. */
	private static void saved(java.util.concurrent.Callable<Boolean> stored) {
		Waits.until(stored);
		Waits.until(() -> !MitaRoApplication.getInstance().loadingDialog.isShowing());
	}

	/**
	 * Pauses the modify screen after starting the address screen, as when it goes to the
	 * background; callers resume it once the address is saved.
	 */
	private DiZhi address(ActivityController<ModifyHeadimgActivity> c) {
		c.get().findViewById(R.id.dizhi).performClick();
		c.pause();
		return Waits.next(c.get(), DiZhi.class);
	}

	@Test
	public void editTheProfile() {
		u.name = "小明";
		// Sex 2 is shown as 女, and choosing man later stores 1.
		u.sex = "2";
		u.age = "30";
		u.address = "广东省广州市";
		OwnActivity own = Screens.own();
		own.findViewById(R.id.to_person).performClick();
		ActivityController<ModifyHeadimgActivity> c = Waits.opened(own, ModifyHeadimgActivity.class);
		ModifyHeadimgActivity m = c.get();
		Waits.until(() -> "小明".equals(text(m.nick_name)));
		assertEquals("女", text(m.tv_sex));
		assertEquals("30", text(m.user_age));

		m.findViewById(R.id.re_nick_name).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.remark)).setText("大明");
		d.findViewById(R.id.btn_savefuid_remark).performClick();
		saved(() -> "大明".equals(u.name));
		m.findViewById(R.id.btn_sex).performClick();
		m.man.performClick();
		saved(() -> "1".equals(u.sex));

		// only the street is edited: the province and city stay as they were
		DiZhi dz = address(c);
		assertEquals("广东省广州市", text(dz.shengshi));
		dz.dizhi_xiangxi.setText("天河路1号");
		dz.findViewById(R.id.save_dizhi).performClick();
		c.resume();
		saved(() -> "天河路1号".equals(u.fulladdress));
		assertEquals("广东省广州市", u.address);

		dz = address(c);
		dz.shengshi.performClick();
		NumberPicker province = (NumberPicker) dz.findViewById(R.id.province);
		NumberPicker city = (NumberPicker) dz.findViewById(R.id.city);
		// NumberPicker.setValue does not notify its listener, so the private listener field is
		// read by reflection and called. That lets the city picker reload for province 11 before
		// city 1 is picked, and together they give 浙江省宁波市.
		province.setValue(11);
		((NumberPicker.OnValueChangeListener) ReflectionHelpers.getField(province, "mOnValueChangeListener"))
				.onValueChange(province, 0, 11);
		city.setValue(1);
		dz.findViewById(R.id.yes_dizhi).performClick();
		assertEquals("浙江省宁波市", text(dz.shengshi));
		dz.findViewById(R.id.save_dizhi).performClick();
		c.resume();
		saved(() -> "浙江省宁波市".equals(u.address));

		// the avatar comes back from the gallery and the crop screen as activity results
		m.findViewById(R.id.btn_modify).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		c.pause();
		Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", "a.jpg")); // no picture in it
		// The first crop result carries no bitmap under "data". The crop is therefore started
		// again directly and answered with a 200x200 bitmap, which ends up stored as the avatar
		// file.
		m.startPhotoZoom(Uri.parse("content://media/external/images/media/1"));
		crop = shadowOf(m).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		c.resume();
		saved(() -> !u.avatar.isEmpty());
		assertNotNull(backend.store.files.get(u.avatar));
		// Any dialog still showing at the end must be an AlertDialog.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertTrue("a loading dialog stays up", !shown.isShowing() || shown instanceof AlertDialog);
		}
	}

	/** The place that the location fix turns into (the stand-in makes its own Geocoder). */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		/**
		 * Returns the same single address for any coordinates and any max.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, "浙江省杭州市西湖区");
			return Collections.singletonList(a);
		}
	}

	@Test
	@Config(shadows = PlaceGeocoder.class)
	public void completeTheProfileWithTheLocatedAddress() {
		// The invite code stored in prefs is what the screen shows in tv_wanzheng.
		SharedPrefUtil.setParam(RuntimeEnvironment.getApplication(), "invitecode", "100002");
		// Location permissions are granted and a network fix is simulated before the screen is
		// built, so a location is already available when the screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Context app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		ImprovePersonInfoActivtiy info = Robolectric.buildActivity(ImprovePersonInfoActivtiy.class).setup().get();
		assertEquals("100002", info.tv_wanzheng.getText().toString());
		Waits.until(() -> "浙江省杭州市西湖区".equals(info.location.getText().toString()));
		info.nick_name.setText("小明");
		info.user_age.setText("30");
		info.btn_sex.performClick();
		// women stores sex 2.
		info.women.performClick();
		info.save_person_info.performClick();
		Waits.until(() -> info.isFinishing());
		assertEquals("小明", u.name);
		assertEquals("2", u.sex);
		assertEquals("30", u.age);
		assertEquals("浙江省杭州市西湖区", u.address);
	}
}
