/*
 * Tests adding and editing a drug by hand. HandAddDragActivity is reached through the chain a user
 * taps: home, medicine information, then my drug box. setUp starts a fresh backend and logs in a
 * user before any screen is built, so screens built afterwards carry that session. Saves are
 * verified on the backend by reading the box through DrugScreens.box and matching exact JSON
 * fragments, so the stored key order and date format are part of each check. The last test covers
 * field validation and checks that the analytics page entry added on resume is removed on pause.
 */
package com.vallelor.medical.drug;

import static com.vallelor.medical.sodrug.DrugScreens.text;
import static com.vallelor.medical.sodrug.DrugScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.umeng.analytics.MobclickAgent;
import com.vallelor.medical.sodrug.DragDetails;
import com.vallelor.medical.sodrug.DrugScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HandAddDragActivityTest {

	private static final String ME = "13800000001";
	/**
	 * Fresh for each test, so stored drugs and sessions do not carry over between tests.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Waits.login(backend, ME);
	}

	/**
	 * Each hop uses Waits.next, which asserts the started class and builds the screen from the
	 * started intent, so extras set by the previous screen are carried along.
	 */
	private MyDrugBoxActivity myBox() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_yaoxiang).performClick();
		MedicineInformationActivity mi = Waits.next(home, MedicineInformationActivity.class);
		mi.findViewById(R.id.img_mymedicine_box_click).performClick();
		return Waits.next(mi, MyDrugBoxActivity.class);
	}

	/**
	 * Fills the four fields that the validation test varies; an empty string goes straight into
	 * the field.
	 */
	private static void fill(Activity ha, String name, String date, String boxes, String pcs) {
		type(ha, R.id.drag_name, name);
		type(ha, R.id.select_effective_data_limit, date);
		type(ha, R.id.drag_boxcount, boxes);
		type(ha, R.id.drag_particlescount, pcs);
	}

	@Test
	public void aDrugAddedByHandLandsInMyBox() throws Exception {
		MyDrugBoxActivity box = myBox();
		box.findViewById(R.id.img_hand_add_drug).performClick();
		final HandAddDragActivity ha = Waits.next(box, HandAddDragActivity.class);
		fill(ha, "感冒灵颗粒", "2031-05-06", "2", "9");
		type(ha, R.id.drag_company, "某药厂");
		ha.findViewById(R.id.tv_save_drug_info_tosql).performClick();
		// The save reaches the backend on Volley threads, so the test waits until the screen
		// finishes itself after success.
		Waits.until(() -> ha.isFinishing());
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		String json = DrugScreens.box(backend, ME);
		// A date typed as 2031-05-06 is expected back as 2031-05-06T00:00:00. The match includes
		// the following key name, so key order matters too.
		assertTrue(json, json.contains("\"validdate\":\"2031-05-06T00:00:00\",\"createtime\""));
		assertTrue(json, json.contains("\"pcs\":9,\"count\":2,\"medicalname\":\"感冒灵颗粒\",\"company\":\"某药厂\""));
	}

	@Test
	public void aDrugInMyBoxIsEditedFromItsDetails() throws Exception {
		// Seeds the drug directly in the backend; the box list loads it asynchronously, hence the
		// wait for exactly one row.
		DrugScreens.addDrug(backend, ME, "维生素C片", "示例第一制药有限公司", "2030-01-01", 2, 20);
		MyDrugBoxActivity box = myBox();
		final ListView lv = (ListView) box.findViewById(R.id.drag_listview);
		Waits.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		DragDetails dd = Waits.next(box, DragDetails.class);
		dd.findViewById(R.id.to_handadddrug).performClick();
		final HandAddDragActivity ha = Waits.next(dd, HandAddDragActivity.class);
		// The edit form is expected to open prefilled with the stored name, expiry date and piece
		// count.
		assertEquals("维生素C片", text(ha, R.id.drag_name));
		assertEquals("2030-01-01", text(ha, R.id.select_effective_data_limit));
		assertEquals("20", text(ha, R.id.drag_particlescount));
		type(ha, R.id.drag_boxcount, "3");
		type(ha, R.id.drag_instruction, "饭后服用");
		ha.findViewById(R.id.tv_save_drug_info_tosql).performClick();
		Waits.until(() -> ha.isFinishing());
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		String json = DrugScreens.box(backend, ME);
		// Count goes from 2 to 3 while the piece count and company stay as stored, and the new
		// instruction follows them.
		assertTrue(json, json.contains("\"pcs\":20,\"count\":3,\"medicalname\":\"维生素C片\",\"company\":\"示例第一制药有限公司\",\"instruction\":\"饭后服用\""));
	}

	@Test
	public void emptyOrZeroFieldsAreRefusedAndThePageSessionIsPaired() {
		// MobclickAgent here keeps an OPEN set of page names; clearing it first makes the contains
		// checks depend only on this screen.
		MobclickAgent.OPEN.clear();
		// Built directly with no intent; setup and validation still run in that case.
		ActivityController<HandAddDragActivity> c = Robolectric.buildActivity(HandAddDragActivity.class).setup();
		HandAddDragActivity ha = c.get();
		assertTrue(MobclickAgent.OPEN.contains(HandAddDragActivity.class.getName()));
		// An empty date alone is enough for the save to be refused.
		fill(ha, "感冒灵颗粒", "", "1", "9");
		ha.findViewById(R.id.tv_save_drug_info_tosql).performClick();
		assertEquals("添加数据不能为空", ShadowToast.getTextOfLatestToast());
		// With every field filled, a box count of 0 is refused with its own message and the screen
		// stays open.
		fill(ha, "感冒灵颗粒", "2031-05-06", "0", "9");
		ha.findViewById(R.id.tv_save_drug_info_tosql).performClick();
		assertEquals("药品数量不能为0", ShadowToast.getTextOfLatestToast());
		assertFalse(ha.isFinishing());
		// Pausing must remove the page name that resume added, keeping the analytics open and
		// close calls paired.
		c.pause();
		assertFalse(MobclickAgent.OPEN.contains(HandAddDragActivity.class.getName()));
	}
}
