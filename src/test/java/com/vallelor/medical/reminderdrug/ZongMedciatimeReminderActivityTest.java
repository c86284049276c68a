package com.vallelor.medical.reminderdrug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ZongMedciatimeReminderActivityTest extends ReminderTestBase {

	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void listsMyRemindersAndThoseISetForOthersAndSetsTheirAlarms() {
		add(FRIEND, ME, "阿莫西林", day(0), "2", "8:0|20:30");
		add(ME, ME, "维生素C", day(1), "-3", "7:30");
		add(ME, FRIEND, "降压药", day(1), "1", "9:15");
		ZongMedciatimeReminderActivity zong = openList();
		Waits.until(() -> zong.list_remind.getAdapter() != null && zong.list_remind.getAdapter().getCount() == 2);
		assertEquals("服药提醒：", row(zong.list_remind, 0, R.id.remind_title));
		assertEquals("连续3天提醒", row(zong.list_remind, 0, R.id.remind_weektime));
		assertEquals("来自老王的提醒：", row(zong.list_remind, 1, R.id.remind_title));
		assertEquals("每天提醒", row(zong.list_remind, 1, R.id.remind_weektime));
		assertEquals("2次/天 1粒/次", row(zong.list_remind, 1, R.id.remind_drug_count));
		assertEquals("8:0|20:30", row(zong.list_remind, 1, R.id.remind_times));
		assertEquals(2, SharedPrefUtil.getApkEnableArray(RuntimeEnvironment.getApplication()).size());
		assertEquals(5, scheduled().size());

		zong.t2.performClick();
		assertEquals(1, zong.pager.getCurrentItem());
		Waits.until(() -> zong.list_other_remind.getAdapter() != null && zong.list_other_remind.getAdapter().getCount() == 1);
		assertEquals("给老王的提醒：", row(zong.list_other_remind, 0, R.id.remind_title));
		assertEquals("单日提醒", row(zong.list_other_remind, 0, R.id.remind_weektime));
	}
}
