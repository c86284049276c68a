/*
 * These tests drive the drug search from the home screen to the result list and then to the detail
 * screen. They check the result rows, adding a result to the box when logged in, the login prompt
 * when logged out, and the blank and no-hit cases. openSearch, search and firstResult chain
 * through Waits.next, so each returns the screen the previous click started.
 */
package com.vallelor.medical.sodrug;

import static com.vallelor.medical.sodrug.DrugScreens.text;
import static com.vallelor.medical.sodrug.DrugScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.drug.HandAddDragActivity;
import com.vallelor.medical.own.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SoDragActivityTest {

	private Backend backend;

	@Before
	public void setUp() {
		// No user is logged in here; only the box test logs in.
		backend = Backend.start();
	}

	private SoDragActivity openSearch() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_soyao).performClick();
		return Waits.next(home, SoDragActivity.class);
	}

	private DrugList search(SoDragActivity so, String key) {
		type(so, R.id.sodrag, key);
		so.findViewById(R.id.sosuo).performClick();
		return Waits.next(so, DrugList.class);
	}

	@Test
	public void searchListsTheMatchingDrugs() {
		DrugList list = search(openSearch(), "感冒");
		final ListView lv = (ListView) list.findViewById(R.id.listview_drug_info);
		// The test waits until the list has an adapter before counting rows.
		Waits.until(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// Calling getView with a null convertView builds row 0 without laying the list out.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("布洛芬缓释胶囊", ((TextView) row.findViewById(R.id.list_drag_name)).getText().toString());
		assertEquals("OTC甲类", ((TextView) row.findViewById(R.id.list_drag_isOTC)).getText().toString());
	}

	private DragDetails firstResult(String key) {
		DrugList list = search(openSearch(), key);
		final ListView lv = (ListView) list.findViewById(R.id.listview_drug_info);
		Waits.until(() -> lv.getAdapter() != null);
		shadowOf(lv).performItemClick(0);
		return Waits.next(list, DragDetails.class);
	}

	@Test
	public void detailsFromAResultAddToMyBox() {
		Waits.login(backend, "13800000001");
		DragDetails dd = firstResult("阿莫西林");
		assertEquals("示例第二制药有限公司", text(dd, R.id.companyName));
		// This drug's OTC label is hidden, whereas the ibuprofen row shows OTC甲类.
		assertEquals(View.GONE, dd.findViewById(R.id.isOTC).getVisibility());
		dd.findViewById(R.id.save_my_dragbox).performClick();
		HandAddDragActivity ha = Waits.next(dd, HandAddDragActivity.class);
		assertEquals("阿莫西林胶囊", text(ha, R.id.drag_name));
		assertEquals("示例第二制药有限公司", text(ha, R.id.drag_company));
		assertTrue(text(ha, R.id.drag_instruction).startsWith("口服"));
	}

	@Test
	public void detailsAskLoggedOutUsersToLogIn() {
		DragDetails dd = firstResult("板蓝根");
		dd.findViewById(R.id.save_my_dragbox).performClick();
		// When logged out, saving opens the login screen instead of hand adding.
		assertEquals(LoginActivity.class.getName(), shadowOf(dd).getNextStartedActivity().getComponent().getClassName());
		dd.findViewById(R.id.drug_deatil_return_button_img).performClick();
		assertTrue(dd.isFinishing());
	}

	@Test
	public void blankSearchIsRefusedAndNoHitShowsTheServersText() {
		SoDragActivity so = openSearch();
		// Whitespace alone counts as blank: a toast appears and no screen is started.
		type(so, R.id.sodrag, "  ");
		so.findViewById(R.id.sosuo).performClick();
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(so).getNextStartedActivity());
		final DrugList list = search(so, "不存在的药");
		// With no hits, the list screen shows the lin_drug_info panel with the server's text,
		// which quotes the key.
		Waits.until(() -> list.findViewById(R.id.lin_drug_info).getVisibility() == View.VISIBLE);
		assertEquals("没有找到与“不存在的药”相关的药品", text(list, R.id.tv_drug_info));
	}

	@Test
	public void aDrugTheCatalogueLacksOpensTheNotFoundDialog() {
		// The test opens details directly with frompage "mybox" and a name the catalogue lacks. A
		// dialog appears, but the name still shows in commonName.
		DragDetails dd = Robolectric.buildActivity(DragDetails.class, new android.content.Intent()
				.putExtra("frompage", "mybox").putExtra("name", "自制药丸").putExtra("company", "家里")).setup().get();
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您所点击的药品暂未收录"));
		assertEquals("自制药丸", text(dd, R.id.commonName));
	}
}
