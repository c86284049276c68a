/*
 * These tests start from the home screen's scan entry and follow barcode and supervision-code
 * lookups on to the drug detail and hand-adding screens, with a user logged in for every test.
 * Codes are typed into the scan screen's text field and searched with its button; Waits.next then
 * picks up the screen each click started. Supervision-code tests read the expected captcha from
 * DrugAdminSite.lastCaptcha after its image has loaded, and submit it or a wrong value.
 */
package com.vallelor.medical.sodrug;

import static com.vallelor.medical.sodrug.DrugScreens.text;
import static com.vallelor.medical.sodrug.DrugScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.drug.HandAddDragActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.DrugAdminSite;

@RunWith(RobolectricTestRunner.class)
public class QrScanActivityTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Waits.login(backend, "13800000001");
	}

	/**
	 * The code is typed into the qrcode field instead of coming from the camera. The helper
	 * returns once some screen start is queued, and the caller chooses which one to expect.
	 */
	private QrScanActivity scan(String code) {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_saoyisao).performClick();
		final QrScanActivity qr = Waits.next(home, QrScanActivity.class);
		type(qr, R.id.qrcode, code);
		qr.findViewById(R.id.btn_search_drag_qrcode).performClick();
		// peekNextStartedActivity leaves the intent in place, so Waits.next can still take it
		// afterwards.
		Waits.until(() -> shadowOf(qr).peekNextStartedActivity() != null);
		return qr;
	}

	/** The supervision-code screen for a code, with the site's captcha drawn for it. */
	private JianGuanCodeActivity query(String code) {
		final JianGuanCodeActivity jc = Waits.next(scan(code), JianGuanCodeActivity.class);
		assertEquals(code, text(jc, R.id.jianguanma_code));
		// Waiting for the captcha image means DrugAdminSite.lastCaptcha is read only after the
		// image for this query has loaded.
		Waits.until(() -> ((ImageView) jc.findViewById(R.id.jianguanma_pbCCodeimg)).getDrawable() != null);
		return jc;
	}

	private static void submit(final JianGuanCodeActivity jc, String captcha) {
		// Clearing toasts first makes the wait below react only to a toast from this submit.
		ShadowToast.reset();
		type(jc, R.id.jianguanma_pbCCode, captcha);
		jc.findViewById(R.id.jianguanma_save).performClick();
		// The wait ends on whichever comes first: a started screen for an accepted code, or a
		// toast for a refused one.
		Waits.until(() -> shadowOf(jc).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void aScannedBarcodeOpensItsDrugAndIsSavedWithIt() throws Exception {
		DragDetails dd = Waits.next(scan("6900000000011"), DragDetails.class);
		assertEquals("布洛芬缓释胶囊", text(dd, R.id.detail_drag_name));
		dd.findViewById(R.id.save_my_dragbox).performClick();
		final HandAddDragActivity ha = Waits.next(dd, HandAddDragActivity.class);
		type(ha, R.id.select_effective_data_limit, "2030-01-31");
		type(ha, R.id.drag_boxcount, "2");
		type(ha, R.id.drag_particlescount, "20");
		ha.findViewById(R.id.tv_save_drug_info_tosql).performClick();
		Waits.until(() -> ha.isFinishing());
		// The saved drug must carry the scanned barcode into the box JSON.
		assertTrue(DrugScreens.box(backend, "13800000001").contains("\"barcodeno\":\"6900000000011\""));
	}

	@Test
	public void anUnknownBarcodeOpensHandAddingWithTheCode() {
		Waits.next(scan("6911111111111"), HandAddDragActivity.class);
		assertEquals("没有查到该条形码的药品，请手动添加", ShadowToast.getTextOfLatestToast());
		// The unknown code is left in the app's tmpResultsCache under "qrcode".
		assertEquals("6911111111111", MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("qrcode"));
	}

	@Test
	public void aSupervisionCodeQueryShowsTheDrugAndAddsIt() {
		JianGuanCodeActivity jc = query("81234567890123456789");
		submit(jc, DrugAdminSite.lastCaptcha());
		JianGuanDetail jd = Waits.next(jc, JianGuanDetail.class);
		assertEquals("布洛芬缓释胶囊", text(jd, R.id.jgm_detail_medname));
		assertEquals("示例第一制药有限公司", text(jd, R.id.pro_com));
		assertEquals("81234567890123456789", text(jd, R.id.code));
		// The status text continues after these two lines, so only its start is compared.
		assertTrue(text(jd, R.id.zhuangtai).startsWith("该监管码对应的药品信息真实有效\n此码已被查询1次"));
		jd.findViewById(R.id.tv_addmydrug).performClick();
		HandAddDragActivity ha = Waits.next(jd, HandAddDragActivity.class);
		assertEquals("布洛芬缓释胶囊", text(ha, R.id.drag_name));
		assertEquals("20", text(ha, R.id.drag_particlescount));
		assertEquals("2028-02-28", text(ha, R.id.select_effective_data_limit));
	}

	@Test
	public void anExpiryThatIsNotADateLeavesTheDateToPick() {
		// The helper builds by hand the page JianGuanDetail reads from "z_restle". It has the same
		// fields as before, but the expiry is written as 2028.02.28. The screen does not take that
		// as a date, so the date field stays empty while the name is still copied.
		StringBuilder page = new StringBuilder("<ul>");
		for (String li : new String[] { "药品通用名】布洛芬缓释胶囊", "剂型】胶囊剂", "制剂规格】0.3g", "包装规格】20粒/盒",
				"生产企业】示例第一制药有限公司", "生产日期】20250301", "产品批号】250301", "有效期至】2028.02.28", "批准文号】国药准字H00000001" }) {
			page.append("<li>【").append(li).append("</li>");
		}
		page.append("</ul><p>您所查询的监管码是：81234567890123456789</p><div class=\"blue\"><p>真实有效</p><p>已查询1次</p></div>");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JianGuanDetail.class).putExtra("z_restle", page.toString());
		JianGuanDetail jd = Robolectric.buildActivity(JianGuanDetail.class, intent).setup().get();
		jd.findViewById(R.id.tv_addmydrug).performClick();
		HandAddDragActivity ha = Waits.next(jd, HandAddDragActivity.class);
		assertEquals("布洛芬缓释胶囊", text(ha, R.id.drag_name));
		assertEquals("", text(ha, R.id.select_effective_data_limit));
	}

	@Test
	public void aWrongCaptchaOrUnknownCodeIsRefusedAndAnExpiredDrugIsFlagged() {
		JianGuanCodeActivity jc = query("81234567890123456789");
		String first = DrugAdminSite.lastCaptcha();
		// This picks a value that is guaranteed to differ from the real captcha.
		submit(jc, first.equals("0000") ? "1111" : "0000");
		assertEquals("输入错误,请重新输入验证码！", ShadowToast.getTextOfLatestToast());
		// A refused captcha starts no screen.
		assertNull(shadowOf(jc).getNextStartedActivity());
		submit(jc, first); // a captcha serves one query
		assertEquals("输入错误,请重新输入验证码！", ShadowToast.getTextOfLatestToast());

		// An unknown code is refused with the same toast as a wrong captcha.
		jc = query("81234567890000000009");
		submit(jc, DrugAdminSite.lastCaptcha());
		assertEquals("输入错误,请重新输入验证码！", ShadowToast.getTextOfLatestToast());

		// This code leads to the detail screen, which flags the drug as expired instead of showing
		// its status lines.
		jc = query("81234567890000000002");
		submit(jc, DrugAdminSite.lastCaptcha());
		JianGuanDetail jd = Waits.next(jc, JianGuanDetail.class);
		assertEquals("该药品已超过有效期，请勿使用！", text(jd, R.id.zhuangtai));
	}
}
