/*
 * Drives the rehabilitation-share flow end to end under Robolectric against a local backend. setUp
 * logs in, walks from the home screen through the department choice to that department's share
 * list, and keeps the list in show. Each test opens the publish form from that list. The first
 * test publishes a full share, refreshes the list and opens the new entry's detail screen to read
 * every field back. The second checks the form's local validation before a valid submit. Screen
 * changes are followed with Waits.next and asynchronous results with Waits.until.
 */
package com.vallelor.medical.healthyshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SharePublishTest {

	private Backend backend;
	private RehabilitationShareShowActivity show;

	@Before
	public void setUp() {
		// Each step clicks a view and takes the activity that click started, so show ends up as
		// the share list that both tests return to.
		backend = Backend.start();
		Waits.login(backend, "13800000001");
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_share).performClick();
		RehabilitationShareActivtiy rsa = Waits.next(home, RehabilitationShareActivtiy.class);
		rsa.findViewById(R.id.waike).performClick();
		show = Waits.next(rsa, RehabilitationShareShowActivity.class);
	}

	/**
	 * Opens a fresh publish form from the list each time it is called; the list screen stays
	 * underneath, so the first test can refresh it afterwards.
	 */
	private AddRehabilitationShare publishScreen() {
		show.findViewById(R.id.to_rehabilition_share).performClick();
		return Waits.next(show, AddRehabilitationShare.class);
	}

	/**
	 * The picker is opened by a touch-down event rather than performClick, and the newest dialog
	 * is taken as that picker. The month is zero-based: 2026, 0, 5 shows as 2026-01-05 and 2026,
	 * 2, 1 as 2026-03-01. Idling the main looper lets the dialog's callback write the field before
	 * the caller reads it.
	 */
	private static void pickDate(TextView field, int year, int month, int day) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the date fields as plain text, bypassing the picker, so the checks can be fed dates in
	 * any order; the description is the same non-empty text on every call.
	 */
	private static void fill(AddRehabilitationShare a, String age, String illness, String recovery, String drugs) {
		a.age.setText(age);
		a.Come_on_time.setText(illness);
		a.Recovery_time.setText(recovery);
		a.drugthings.setText(drugs);
		a.desc.setText("膝盖术后康复");
	}

	@Test
	public void publishAShareInTheDepartment() {
		AddRehabilitationShare add = publishScreen();
		// The sex field opens a popup window, and clicking its R.id.man entry writes 男 back into
		// the field.
		add.sex.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.man)
				.performClick();
		assertEquals("男", add.sex.getText().toString());
		add.age.setText("45");
		pickDate(add.Come_on_time, 2026, 0, 5);
		pickDate(add.Recovery_time, 2026, 2, 1);
		assertEquals("2026-01-05", add.Come_on_time.getText().toString());
		assertEquals("2026-03-01", add.Recovery_time.getText().toString());
		add.drugthings.setText("钙片");
		add.desc.setText("骨折术后康复训练");
		add.doctornose.setText("恢复良好");
		add.findViewById(R.id.btn_add_healthyshare).performClick();
		Waits.until(add::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// Pull to refresh is started by calling the list's refresh listener directly. Shares.later
		// lets the screen's delayed handler run, and the list then reloads with the new share as
		// its only row.
		show.new ShareListener().onRefresh(show.share_refresh_view);
		Shares.later();
		Waits.until(() -> show.listview_healthyshare_show.getCount() == 1);
		show.listview_healthyshare_show.performItemClick(null, 0, 0);
		final RehabilitationShareListdetail d = Waits.next(show, RehabilitationShareListdetail.class);
		// The detail screen fills its fields after a request, so the age is awaited first and the
		// other five fields are then read as one joined string.
		Waits.until(() -> "45".equals(Shares.text(d, R.id.sharedetail_age)));
		assertEquals("男 2026-01-05 2026-03-01 钙片 恢复良好", Shares.text(d, R.id.sharedetail_sex) + " "
				+ Shares.text(d, R.id.sharedetail_illtime) + " " + Shares.text(d, R.id.sharedetail_recovertime) + " "
				+ Shares.text(d, R.id.sharedetail_eatdrug_qingkuang) + " " + Shares.text(d, R.id.sharedetail_doctor_say));
		Shares.noPlain(backend);
	}

	@Test
	public void ageDatesAndRequiredFieldsAreChecked() throws Exception {
		AddRehabilitationShare add = publishScreen();
		// Age 121 is refused with the age toast, while 120 is accepted by the final submit.
		fill(add, "121", "", "", "钙片");
		add.findViewById(R.id.btn_add_healthyshare).performClick();
		assertEquals("请输入正确年龄", ShadowToast.getTextOfLatestToast());
		// An illness date of 2026-03-02 after a recovery date of 2026-03-01 gives the date toast;
		// the same day for both, as in the later fills, passes.
		fill(add, "0", "2026-03-02", "2026-03-01", "钙片");
		add.findViewById(R.id.btn_add_healthyshare).performClick();
		assertEquals("请正确填写患病日期,痊愈日期", ShadowToast.getTextOfLatestToast());
		// A drugs value of a single space counts as empty and gives the fill-in-all toast.
		fill(add, "120", "2026-03-01", "2026-03-01", " ");
		add.findViewById(R.id.btn_add_healthyshare).performClick();
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		// None of the refused submits closed the form or stored a share, so the backend's first
		// page for department 2 is still empty.
		assertFalse(add.isFinishing());
		assertEquals(0, Shares.post("action", "getshare", "departmentid", "2", "page", "1").getJSONArray("shares").length());

		fill(add, "120", "2026-03-01", "2026-03-01", "钙片");
		add.findViewById(R.id.btn_add_healthyshare).performClick();
		Waits.until(add::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
