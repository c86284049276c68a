/*
 * Exercises the add-reminder form end to end against the stub backend. The form is reached three
 * ways: from the reminder list, from a drug in the drug box and from a friend's page. The tests
 * then read what the server stored and count the alarms the list schedules. The helpers drive the
 * form as a user would: touching the time and count fields opens dialogs, and the frequency comes
 * from the Drugtime screen. The form controller is paused and resumed to take that screen's result
 * back. Other tests check that the frequency travels as the server's period code, survives an
 * edit, and that bad input is refused with nothing saved.
 */
package com.vallelor.medical.reminderdrug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.widget.ListView;

import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.mitaro.medical.MedicalActivity;
import com.vallelor.medical.drug.MedicineInformationActivity;
import com.vallelor.medical.drug.MyDrugBoxActivity;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.vallelor.medical.familycircle.FriendsMore;
import com.vallelor.medical.sodrug.DragDetails;
import com.vallelor.medical.sodrug.DrugScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMedicationReminderAcivityTest extends ReminderTestBase {

	/** Picks a time of day in the picker that touching time_show<n> opens. */
	static void pickTime(AddMedicationReminderAcivity add, int viewId, int h, int m) {
		touch(add.findViewById(viewId));
		// The touch opened a TimePickerDialog; updateTime sets the hour and minute the user would
		// dial.
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(h, m);
		ok(d);
	}

	/** Chooses 一日n次 in the dialog that touching tv_pincinum opens. */
	static void timesPerDay(AddMedicationReminderAcivity add, int n) {
		touch(add.tv_pincinum);
		// Item positions are zero-based, so n times a day is item n - 1; two times a day clicks
		// item 1.
		shadowOf(dialog()).clickOnItem(n - 1);
		ok(dialog());
	}

	@Test
	public void addsAReminderForMyselfWithAFrequencyFromThePicker() throws Exception {
		ActivityController<ZongMedciatimeReminderActivity> zong = openList();
		ActivityController<AddMedicationReminderAcivity> c = form(zong.get(), "维生素C");
		AddMedicationReminderAcivity add = c.get();
		timesPerDay(add, 2);
		pickTime(add, R.id.time_show1, 8, 30);
		pickTime(add, R.id.time_show2, 20, 0);
		// Three consecutive days, which the server stores as period -3.
		frequency(c, R.id.r3, "3");
		assertEquals("连续3天", add.tv_weekdrug.getText().toString());
		add.add_friend_save.performClick();
		Waits.until(() -> add.isFinishing());
		assertEquals("添加提醒成功", ShadowToast.getTextOfLatestToast());
		JSONObject r = post(ME, "action", "getmyremind", "page", "1").getJSONArray("reminds").getJSONObject(0);
		assertEquals("-3", r.getString("remindperiod"));
		// Minutes are sent unpadded, so 20:00 becomes 20:0, and the times are joined with |.
		assertEquals("8:30|20:0", r.getString("warntime"));
		assertEquals(ME, r.getString("uid"));

		// Pausing and resuming the list makes it reload; two times over three days then give six
		// alarms.
		zong.pause().resume();
		rows(zong.get().list_remind, 1);
		assertEquals(6, scheduled().size());
	}

	@Test
	public void addsAReminderFromADrugInMyBoxAndLandsOnTheList() throws Exception {
		// Puts one drug into my box on the backend so that the box list has a row to open.
		DrugScreens.addDrug(backend, ME, "板蓝根颗粒", "示例中药制药有限公司", day(200), 1, 20);
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_yaoxiang).performClick();
		MedicineInformationActivity menu = Waits.opened(home, MedicineInformationActivity.class).get();
		menu.findViewById(R.id.img_mymedicine_box_click).performClick();
		MyDrugBoxActivity box = Waits.opened(menu, MyDrugBoxActivity.class).get();
		ListView drugs = (ListView) box.findViewById(R.id.drag_listview);
		rows(drugs, 1);
		shadowOf(drugs).performItemClick(0);
		DragDetails details = Waits.opened(box, DragDetails.class).get();
		details.findViewById(R.id.save_my_dragbox).performClick();
		AddMedicationReminderAcivity add = Waits.opened(details, AddMedicationReminderAcivity.class).get();
		assertEquals("板蓝根颗粒", add.drug_reminder_name.getText().toString());
		add.drug_reminder_contents.setText("饭后服用");
		add.eatcount.setText("1");
		add.reminder_begin_data.setText(day(1));
		pickTime(add, R.id.time_show1, 9, 15);
		add.add_friend_save.performClick();
		Waits.until(() -> add.isFinishing());
		// Saving on this path closes the whole chain of screens that led to the form and lands on
		// the reminder list.
		assertTrue(details.isFinishing() && box.isFinishing() && menu.isFinishing());
		ZongMedciatimeReminderActivity zong = Waits.opened(add, ZongMedciatimeReminderActivity.class).get();
		rows(zong.list_remind, 1);
		assertEquals("板蓝根颗粒", row(zong.list_remind, 0, R.id.remind_drug_name));
		// One time with the form's default frequency gives one alarm.
		assertEquals(1, scheduled().size());
	}

	@Test
	public void addsAReminderForAFriendFromTheFriendsPage() throws Exception {
		ActivityController<ZongMedciatimeReminderActivity> zc = openList();
		zc.get().img_to_friend_reminder.performClick();
		FamilyCircleActivity fc = Waits.opened(zc.get(), FamilyCircleActivity.class).get();
		ListView friends = (ListView) fc.findViewById(R.id.listview_mylove);
		rows(friends, 1);
		// The row's button, not the row itself, opens the friend's more page.
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.familycircle_btn).performClick();
		FriendsMore more = Waits.opened(fc, FriendsMore.class).get();
		more.findViewById(R.id.reminder_to_other).performClick();
		AddMedicationReminderAcivity add = Waits.opened(more, AddMedicationReminderAcivity.class).get();
		add.drug_reminder_name.setText("降压药");
		add.drug_reminder_contents.setText("早饭前");
		add.eatcount.setText("1");
		pickTime(add, R.id.time_show1, 9, 15);
		add.add_friend_save.performClick();
		Waits.until(() -> add.isFinishing());
		// Read back as the friend, the reminder names me as its creator by uid and name, and keeps
		// the default period 2, every day.
		JSONObject r = post(FRIEND, "action", "getmyremind", "page", "1").getJSONArray("reminds").getJSONObject(0);
		assertEquals(ME, r.getString("uid"));
		assertEquals("小明", r.getString("name"));
		assertEquals("2", r.getString("remindperiod"));

		zc.pause().resume();
		zc.get().t2.performClick();
		rows(zc.get().list_other_remind, 1);
		// Reminders set for others appear under the second tab, titled with the friend's name.
		assertEquals("给老王的提醒：", row(zc.get().list_other_remind, 0, R.id.remind_title));
		assertEquals(0, scheduled().size()); // not on my phone
	}

	/** Opens the form from the list's 给自己添加 button (begin date today) and fills it in except the times. */
	static ActivityController<AddMedicationReminderAcivity> form(ZongMedciatimeReminderActivity zong, String drug) {
		zong.btn_medication_reminder_to_own.performClick();
		ActivityController<AddMedicationReminderAcivity> c = Waits.opened(zong, AddMedicationReminderAcivity.class);
		// Checks the form's default begin date before the helper replaces it with tomorrow.
		assertEquals(day(0), c.get().reminder_begin_data.getText().toString());
		c.get().reminder_begin_data.setText(day(1));
		c.get().drug_reminder_name.setText(drug);
		c.get().drug_reminder_contents.setText("饭后服用");
		c.get().eatcount.setText("1");
		return c;
	}

	/** Chooses a frequency in Drugtime (r1, r2 or r3 with days) and comes back to the form. */
	static void frequency(ActivityController<AddMedicationReminderAcivity> c, int choice, String days) {
		c.get().tv_weekdrug.performClick();
		Drugtime freq = Waits.opened(c.get(), Drugtime.class).get();
		freq.findViewById(choice).performClick();
		// Days are typed whatever the choice; the tests show they change the label only for r3.
		freq.edit_day.setText(days);
		freq.findViewById(R.id.drugtime_save).performClick();
		// Cycling the form's lifecycle lets it show the frequency Drugtime returned before the
		// caller checks the label.
		c.pause().resume();
	}

	@Test
	public void frequencyIsSentAsTheServerCodeAndReadBackOnEdit() throws Exception {
		ActivityController<ZongMedciatimeReminderActivity> zc = openList();
		ZongMedciatimeReminderActivity zong = zc.get();
		int[] choices = { R.id.r1, R.id.r2, R.id.r3 };
		String[] labels = { "每天服用", "单日服用", "连续4天" };
		// Minute i keeps the three reminders' times apart.
		for (int i = 0; i < 3; i++) {
			ActivityController<AddMedicationReminderAcivity> c = form(zong, "药" + i);
			AddMedicationReminderAcivity add = c.get();
			pickTime(add, R.id.time_show1, 8, i);
			frequency(c, choices[i], "4");
			assertEquals(labels[i], add.tv_weekdrug.getText().toString());
			add.add_friend_save.performClick();
			Waits.until(() -> add.isFinishing());
		}
		// Expected server codes: r3 with four days is -4, r2 (单日) is 1 and r1 (每天) is 2, listed in
		// reverse of the order they were added.
		String[] periods = { "-4", "1", "2" }; // newest first
		String[] shown = { "连续4天提醒", "单日提醒", "每天提醒" };
		zc.pause().resume();
		rows(zong.list_remind, 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(shown[i], row(zong.list_remind, i, R.id.remind_weektime)); // from the server's code
			// Item 0 is 编辑; saving the edit unchanged must send back the same code, which the
			// final read checks.
			longPress(zong, i, 0);
			AddMedicationReminderAcivity edit = Waits.opened(zong, AddMedicationReminderAcivity.class).get();
			assertEquals(shown[i], edit.tv_weekdrug.getText().toString());
			edit.add_friend_save.performClick();
			Waits.until(() -> edit.isFinishing());
		}
		JSONArray saved = post(ME, "action", "getmyremind", "page", "1").getJSONArray("reminds");
		for (int i = 0; i < 3; i++) {
			assertEquals(periods[i], saved.getJSONObject(i).getString("remindperiod"));
		}
	}

	@Test
	public void refusesRepeatedOrUnsetTimesEmptyFieldsAndMissingDays() throws Exception {
		ZongMedciatimeReminderActivity zong = openList().get();
		ActivityController<AddMedicationReminderAcivity> c = form(zong, "维生素C");
		AddMedicationReminderAcivity add = c.get();
		String label = add.tv_weekdrug.getText().toString();
		timesPerDay(add, 2);
		pickTime(add, R.id.time_show1, 8, 0);
		// Two equal times are refused before anything is sent.
		pickTime(add, R.id.time_show2, 8, 0);
		add.add_friend_save.performClick();
		assertEquals("不能添加相同提醒时间", ShadowToast.getTextOfLatestToast());
		// 0:00 counts as no time picked.
		pickTime(add, R.id.time_show2, 0, 0);
		add.add_friend_save.performClick();
		assertEquals("请选择要提醒的时间！！", ShadowToast.getTextOfLatestToast());
		pickTime(add, R.id.time_show2, 20, 0);
		// An empty count brings up an alert dialog rather than a toast, and the form stays open.
		add.eatcount.setText("");
		add.add_friend_save.performClick();
		assertEquals("请填写完整", shadowOf(dialog()).getMessage().toString());
		assertFalse(add.isFinishing());

		add.tv_weekdrug.performClick();
		Drugtime freq = Waits.opened(add, Drugtime.class).get();
		freq.findViewById(R.id.r3).performClick();
		// r3 with no days typed is refused on Drugtime itself.
		freq.findViewById(R.id.drugtime_save).performClick();
		assertEquals("连续的天数不能为空哦~~", ShadowToast.getTextOfLatestToast());
		assertFalse(freq.isFinishing());
		// Leaving through the back image returns no choice, so the form keeps its original label.
		freq.findViewById(R.id.drugtime_button_img).performClick();
		c.pause().resume();
		assertEquals(label, add.tv_weekdrug.getText().toString());
		// None of the refused attempts reached the server.
		assertEquals(0, post(ME, "action", "getmyremind", "page", "1").getInt("recordCount"));
	}
}
