package com.vallelor.medical.reminderdrug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.widget.ListView;

import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.vallelor.medical.familycircle.FriendsMore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMedicationReminderAcivityTest extends ReminderTestBase {

	/** Picks a time of day in the picker that touching time_show<n> opens. */
	static void pickTime(AddMedicationReminderAcivity add, int viewId, int h, int m) {
		touch(add.findViewById(viewId));
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(h, m);
		ok(d);
	}

	/** Chooses 一日n次 in the dialog that touching tv_pincinum opens. */
	static void timesPerDay(AddMedicationReminderAcivity add, int n) {
		touch(add.tv_pincinum);
		shadowOf(dialog()).clickOnItem(n - 1);
		ok(dialog());
	}

	@Test
	public void addsAReminderForMyselfWithAFrequencyFromThePicker() throws Exception {
		ActivityController<ZongMedciatimeReminderActivity> zong = openList();
		zong.get().btn_medication_reminder_to_own.performClick();
		ActivityController<AddMedicationReminderAcivity> c = next(zong.get(), AddMedicationReminderAcivity.class);
		AddMedicationReminderAcivity add = c.get();
		assertEquals(day(0), add.reminder_begin_data.getText().toString());
		add.reminder_begin_data.setText(day(1));
		add.drug_reminder_name.setText("维生素C");
		add.drug_reminder_contents.setText("饭后服用");
		add.eatcount.setText("2");
		timesPerDay(add, 2);
		pickTime(add, R.id.time_show1, 8, 30);
		pickTime(add, R.id.time_show2, 20, 0);

		add.tv_weekdrug.performClick();
		Drugtime freq = next(add, Drugtime.class).get();
		freq.findViewById(R.id.r3).performClick();
		freq.edit_day.setText("3");
		freq.findViewById(R.id.drugtime_save).performClick();
		assertTrue(freq.isFinishing());
		c.pause().resume();
		assertEquals("连续3天", add.tv_weekdrug.getText().toString());

		add.add_friend_save.performClick();
		Waits.until(() -> add.isFinishing());
		assertEquals("添加提醒成功", ShadowToast.getTextOfLatestToast());
		JSONObject list = post(ME, "action", "getmyremind", "page", "1");
		JSONObject r = list.getJSONArray("reminds").getJSONObject(0);
		assertEquals("-3", r.getString("remindperiod"));
		assertEquals("8:30|20:0", r.getString("warntime"));
		assertEquals(ME, r.getString("uid"));

		zong.pause().resume();
		rows(zong.get().list_remind, 1);
		assertEquals(6, scheduled().size());
	}

	@Test
	public void addsAReminderForAFriendFromTheFriendsPage() throws Exception {
		ActivityController<ZongMedciatimeReminderActivity> zc = openList();
		zc.get().img_to_friend_reminder.performClick();
		FamilyCircleActivity fc = next(zc.get(), FamilyCircleActivity.class).get();
		ListView friends = (ListView) fc.findViewById(R.id.listview_mylove);
		rows(friends, 1);
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.familycircle_btn).performClick();
		FriendsMore more = next(fc, FriendsMore.class).get();
		more.findViewById(R.id.reminder_to_other).performClick();
		AddMedicationReminderAcivity add = next(more, AddMedicationReminderAcivity.class).get();
		add.drug_reminder_name.setText("降压药");
		add.drug_reminder_contents.setText("早饭前");
		add.eatcount.setText("1");
		pickTime(add, R.id.time_show1, 9, 15);
		add.add_friend_save.performClick();
		Waits.until(() -> add.isFinishing());
		JSONObject r = post(FRIEND, "action", "getmyremind", "page", "1").getJSONArray("reminds").getJSONObject(0);
		assertEquals(ME, r.getString("uid"));
		assertEquals("小明", r.getString("name"));
		assertEquals("2", r.getString("remindperiod"));

		zc.pause().resume();
		zc.get().t2.performClick();
		rows(zc.get().list_other_remind, 1);
		assertEquals("给老王的提醒：", row(zc.get().list_other_remind, 0, R.id.remind_title));
		assertEquals(0, zc.get().list_remind.getAdapter().getCount());
		assertEquals(0, scheduled().size());
	}

	/** Opens the form from the list's 给自己添加 button, filled in except the times. */
	AddMedicationReminderAcivity form(ZongMedciatimeReminderActivity zong) {
		zong.btn_medication_reminder_to_own.performClick();
		AddMedicationReminderAcivity add = next(zong, AddMedicationReminderAcivity.class).get();
		add.drug_reminder_name.setText("维生素C");
		add.drug_reminder_contents.setText("饭后服用");
		add.eatcount.setText("1");
		add.reminder_begin_data.setText(day(1));
		return add;
	}

	/** Chooses a frequency in Drugtime (r1, r2 or r3 with days) and comes back to the form. */
	static void frequency(ActivityController<AddMedicationReminderAcivity> c, int choice, String days) {
		c.get().tv_weekdrug.performClick();
		Drugtime freq = next(c.get(), Drugtime.class).get();
		freq.findViewById(choice).performClick();
		freq.edit_day.setText(days);
		freq.findViewById(R.id.drugtime_save).performClick();
		c.pause().resume();
	}

	@Test
	public void frequencyIsSentAsTheServerCodeAndReadBackOnEdit() throws Exception {
		ActivityController<ZongMedciatimeReminderActivity> zc = openList();
		ZongMedciatimeReminderActivity zong = zc.get();
		int[] choices = { R.id.r1, R.id.r2, R.id.r3 };
		String[] labels = { "每天服用", "单日服用", "连续4天" };
		for (int i = 0; i < 3; i++) {
			zong.btn_medication_reminder_to_own.performClick();
			ActivityController<AddMedicationReminderAcivity> c = next(zong, AddMedicationReminderAcivity.class);
			AddMedicationReminderAcivity add = c.get();
			add.drug_reminder_name.setText("药" + i);
			add.drug_reminder_contents.setText("饭后服用");
			add.eatcount.setText("1");
			pickTime(add, R.id.time_show1, 8, i);
			frequency(c, choices[i], "4");
			assertEquals(labels[i], add.tv_weekdrug.getText().toString());
			add.add_friend_save.performClick();
			Waits.until(() -> add.isFinishing());
		}
		JSONArray sent = post(ME, "action", "getmyremind", "page", "1").getJSONArray("reminds");
		String[] periods = { "-4", "1", "2" }; // newest first
		String[] shown = { "连续4天提醒", "单日提醒", "每天提醒" };
		zc.pause().resume();
		rows(zong.list_remind, 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(periods[i], sent.getJSONObject(i).getString("remindperiod"));
			assertEquals(shown[i], row(zong.list_remind, i, R.id.remind_weektime));
			longPress(zong, i, 0);
			AddMedicationReminderAcivity edit = next(zong, AddMedicationReminderAcivity.class).get();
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
		AddMedicationReminderAcivity add = form(zong);
		timesPerDay(add, 2);
		pickTime(add, R.id.time_show1, 8, 0);
		pickTime(add, R.id.time_show2, 8, 0);
		add.add_friend_save.performClick();
		assertEquals("不能添加相同提醒时间", ShadowToast.getTextOfLatestToast());
		pickTime(add, R.id.time_show2, 0, 0);
		add.add_friend_save.performClick();
		assertEquals("请选择要提醒的时间！！", ShadowToast.getTextOfLatestToast());
		pickTime(add, R.id.time_show2, 20, 0);
		add.eatcount.setText("");
		add.add_friend_save.performClick();
		assertEquals("请填写完整", shadowOf(dialog()).getMessage().toString());
		assertFalse(add.isFinishing());

		add.tv_weekdrug.performClick();
		Drugtime freq = next(add, Drugtime.class).get();
		freq.findViewById(R.id.r3).performClick();
		freq.findViewById(R.id.drugtime_save).performClick();
		assertEquals("连续的天数不能为空哦~~", ShadowToast.getTextOfLatestToast());
		assertFalse(freq.isFinishing());
		assertEquals(0, post(ME, "action", "getmyremind", "page", "1").getInt("recordCount"));
	}
}
