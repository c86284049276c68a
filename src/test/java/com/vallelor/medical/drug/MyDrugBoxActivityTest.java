/*
 * Tests the drug box screens opened from the medicine information menu: the user's own box, the
 * family boxes and a friend's box. setUp seeds three drugs whose expiry dates are relative to
 * today: 3 days past, 10 days ahead and 200 days ahead. Because the dates move with the clock, the
 * colour and label checks hold on any run date. Helpers walk from home to the menu to a box, wait
 * for the list adapter to reach an expected row count, and render single cells through the
 * adapter. The last test swaps the application's Volley queue by reflection for one that always
 * fails, and restores it in finally.
 */
package com.vallelor.medical.drug;

import static com.vallelor.medical.sodrug.DrugScreens.addDrug;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.umeng.analytics.MobclickAgent;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.vallelor.medical.sodrug.DragDetails;
import com.vallelor.medical.sodrug.DrugScreens;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyDrugBoxActivityTest {

	private static final String ME = "13800000001", SPOUSE = "13800000002";
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Waits.login(backend, ME);
		// Expiry dates are computed from today, so the expired, near and distant cases stay the
		// same whatever day the test runs.
		addDrug(backend, ME, "阿莫西林胶囊", "示例第二制药有限公司", LocalDate.now().minusDays(3).toString(), 3, 24);
		addDrug(backend, ME, "维生素C片", "示例第一制药有限公司", LocalDate.now().plusDays(10).toString(), 2, 100);
		addDrug(backend, ME, "板蓝根颗粒", "示例中药制药有限公司", LocalDate.now().plusDays(200).toString(), 1, 20);
	}

	private MedicineInformationActivity menu() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_yaoxiang).performClick();
		return Waits.next(home, MedicineInformationActivity.class);
	}

	/**
	 * image is the menu view id to click; it decides which box the next screen shows.
	 */
	private MyDrugBoxActivity box(int image) {
		MedicineInformationActivity mi = menu();
		mi.findViewById(image).performClick();
		return Waits.next(mi, MyDrugBoxActivity.class);
	}

	private static ListView rows(Activity box, final int count) {
		final ListView lv = (ListView) box.findViewById(R.id.drag_listview);
		// Requires an adapter as well as the count. For count 0 this tells an empty box apart from
		// a list that has not loaded yet.
		Waits.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return lv;
	}

	private static TextView cell(ListView lv, int row, int id) {
		// Builds a fresh row view with no convertView, so the cell shows the adapter's data for
		// that position.
		return (TextView) lv.getAdapter().getView(row, null, lv).findViewById(id);
	}

	@Test
	public void theMenuOpensEachBox() {
		MedicineInformationActivity mi = menu();
		// The analytics OPEN set holds the menu page once it has resumed.
		assertTrue(MobclickAgent.OPEN.contains(MedicineInformationActivity.class.getName()));
		int[] images = { R.id.img_mymedicine_box_click, R.id.img_lovemedicine_box_click,
				R.id.img_parentsmedicine_box_click, R.id.img_childmedicine_box_click };
		String[] names = { "我的药箱", "爱人药箱", "父母药箱", "子女药箱" };
		for (int i = 0; i < images.length; i++) {
			mi.findViewById(images[i]).performClick();
			Intent intent = shadowOf(mi).getNextStartedActivity();
			assertEquals(MyDrugBoxActivity.class.getName(), intent.getComponent().getClassName());
			// Every box button opens the same MyDrugBoxActivity; only the meorlove extra differs
			// from button to button.
			assertEquals(names[i], intent.getStringExtra("meorlove"));
		}
		mi.findViewById(R.id.img_Applyfriend_medbox_click).performClick();
		Intent intent = shadowOf(mi).getNextStartedActivity();
		assertEquals(FamilyCircleActivity.class.getName(), intent.getComponent().getClassName());
		// The friend-box entry goes through the family circle screen instead and is marked by the
		// apply_see_drug extra.
		assertEquals("druginfo", intent.getStringExtra("apply_see_drug"));
	}

	@Test
	public void myBoxShowsDaysLeftAndOpensADrug() {
		MyDrugBoxActivity box = box(R.id.img_mymedicine_box_click);
		ListView lv = rows(box, 3);
		// With one expired, one near and one distant drug seeded, this counter is expected to show
		// 1.
		assertEquals("1", DrugScreens.text(box, R.id.drugnot_right_away_count));
		// Row 0 is the drug expiring in 200 days, so rows run from furthest expiry to already
		// expired. showboxcontent shows its piece count, 20, not its box count, 1.
		assertEquals("板蓝根颗粒", cell(lv, 0, R.id.showdragname).getText().toString());
		assertEquals("20", cell(lv, 0, R.id.showboxcontent).getText().toString());
		shadowOf(lv).performItemClick(0);
		DragDetails dd = Waits.next(box, DragDetails.class);
		assertEquals("添加服药提醒", DrugScreens.text(dd, R.id.save_my_dragbox));
		assertEquals(View.VISIBLE, dd.findViewById(R.id.to_handadddrug).getVisibility());
		// The indications text arrives after the screen opens, so the test waits for it.
		Waits.until(() -> "清热解毒，凉血利咽。用于肺胃热盛所致的咽喉肿痛、口咽干燥。"
				.equals(DrugScreens.text(dd, R.id.indications)));
		// Also asserts that medical.getmedicaldetail is absent from the backend's plain record.
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("medical.getmedicaldetail"));
	}

	@Test
	public void expiredAndNearRowsAreRedAndTheFiltersAndSearchNarrowTheBox() {
		MyDrugBoxActivity box = box(R.id.img_mymedicine_box_click);
		ListView lv = rows(box, 3);
		// The drug 200 days ahead shows a bare day count in black.
		assertTrue(cell(lv, 0, R.id.limit_time).getText().toString().matches("\\d+天"));
		assertEquals(Color.BLACK, cell(lv, 0, R.id.showdragname).getCurrentTextColor());
		// Both 9 and 10 are accepted for the drug set 10 days ahead, leaving the screen's
		// day-count rounding open.
		assertTrue(cell(lv, 1, R.id.limit_time).getText().toString().matches("(9|10)天\\(即将过期\\)"));
		assertEquals(Color.RED, cell(lv, 1, R.id.showdragname).getCurrentTextColor());
		assertEquals("已过期", cell(lv, 2, R.id.limit_time).getText().toString());
		assertEquals(Color.RED, cell(lv, 2, R.id.showdragname).getCurrentTextColor());

		// The img_daoqi_drug filter leaves only the drug that is past its date.
		box.findViewById(R.id.img_daoqi_drug).performClick();
		assertEquals("阿莫西林胶囊", cell(rows(box, 1), 0, R.id.showdragname).getText().toString());
		// The img_kucungaoji filter leaves a single row, the drug expiring in 200 days.
		box.findViewById(R.id.img_kucungaoji).performClick();
		assertEquals("板蓝根颗粒", cell(rows(box, 1), 0, R.id.showdragname).getText().toString());
		// A keyword search then shows only the name that contains the keyword.
		DrugScreens.type(box, R.id.et_search, "维生素");
		box.findViewById(R.id.btn_so_drug).performClick();
		assertEquals("维生素C片", cell(rows(box, 1), 0, R.id.showdragname).getText().toString());
	}

	@Test
	public void aLongPressDeletesADrug() throws Exception {
		MyDrugBoxActivity box = box(R.id.img_mymedicine_box_click);
		ListView lv = rows(box, 3);
		// After sorting, position 1 is the drug due in 10 days. The long-press handler is called
		// directly with a null view.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		// Picks the first item of the action list, then confirms in the dialog that follows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for two rows confirms that the list reloaded after the delete.
		rows(box, 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(DrugScreens.box(backend, ME).contains("维生素C片"));
	}

	@Test
	public void familyAndFriendBoxesAreReadOnly() throws Exception {
		// The spouse account and session exist only in the backend and are never logged in on this
		// device. Their data can reach the box only through the friend record below.
		Store.User spouse = Waits.account(backend, SPOUSE);
		spouse.name = "小红";
		backend.store.newSession(SPOUSE);
		addDrug(backend, SPOUSE, "布洛芬缓释胶囊", "示例第一制药有限公司", "2030-01-01", 1, 20);
		Store.Friend f = new Store.Friend();
		f.fuid = SPOUSE;
		// Kind "1" is the value under which this friend appears in the spouse box below.
		f.kind = "1";
		backend.store.friendsOf(ME).put(SPOUSE, f);
		rows(box(R.id.img_lovemedicine_box_click), 0); // not allowed yet

		f.viewkit = "1"; // the spouse let me see their box
		MyDrugBoxActivity love = box(R.id.img_lovemedicine_box_click);
		ListView lv = rows(love, 1);
		assertEquals("小红", cell(lv, 0, R.id.uid_name).getText().toString());
		// Another person's box hides the hand-add button and the search bar.
		assertEquals(View.GONE, love.findViewById(R.id.img_hand_add_drug).getVisibility());
		assertEquals(View.GONE, love.findViewById(R.id.search_linlayout).getVisibility());
		// With only this one friend stored, the parents box stays empty.
		rows(box(R.id.img_parentsmedicine_box_click), 0);

		MedicineInformationActivity mi = menu();
		mi.findViewById(R.id.img_Applyfriend_medbox_click).performClick();
		FamilyCircleActivity fc = Waits.next(mi, FamilyCircleActivity.class);
		final ListView friends = (ListView) fc.findViewById(R.id.listview_mylove);
		// The family circle lists the single friend. Tapping them opens their box under a
		// different title.
		Waits.until(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
		shadowOf(friends).performItemClick(0);
		MyDrugBoxActivity friend = Waits.next(fc, MyDrugBoxActivity.class);
		assertEquals("查看结果", DrugScreens.text(friend, R.id.medicine_box_title));
		assertEquals("小红", cell(rows(friend, 1), 0, R.id.uid_name).getText().toString());
	}

	@Test
	public void aFamilyBoxWithoutNetworkClosesItsSpinner() throws Exception {
		// requestQueue is static, so it is read and written with a null receiver.
		Field field = MitaRoApplication.class.getDeclaredField("requestQueue");
		field.setAccessible(true);
		Object real = field.get(null);
		// The network lambda throws on every request, so each request ends in its error listener
		// without reaching the backend.
		RequestQueue down = new RequestQueue(new NoCache(), request -> {
			throw new NoConnectionError();
		});
		// Without start the queue's dispatchers never run, and no error would ever reach the
		// screen.
		down.start();
		field.set(null, down);
		try {
			box(R.id.img_lovemedicine_box_click);
			// Passes only if the error path dismisses the shared loading dialog.
			Waits.until(() -> !MitaRoApplication.getInstance().loadingDialog.isShowing());
		} finally {
			// Restored in finally because the field is static: later tests in the same JVM would
			// otherwise inherit the failing queue.
			down.stop();
			field.set(null, real);
		}
	}
}
