/*
 * Exercises the share detail screen end to end against an in-process backend. setUp signs in the
 * first account and creates a second one, keeping both session ids for direct backend calls
 * through the Shares helpers. Tests reach the detail screen either from the internal-medicine
 * department list or from the collected page of my shares. After acting on the screen, each test
 * checks the views and then the backend's records through Shares.post, and it ends with
 * Shares.noPlain.
 */
package com.vallelor.medical.healthyshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.own.UserShow;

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
public class ShareDetailTest {

	private Backend backend;
	private String sid1, sid2;

	@Before
	public void setUp() {
		backend = Backend.start();
		Waits.login(backend, "13800000001").name = "小李";
		// sid1 authenticates direct backend calls made as the signed-in user, such as the
		// collection and share-list queries.
		sid1 = backend.store.sessions.get("13800000001");
		sid2 = Shares.user(backend, "13800000002", "小王");
	}

	private RehabilitationShareActivtiy departments() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_share).performClick();
		return Waits.next(home, RehabilitationShareActivtiy.class);
	}

	/** Home → 内科 → the department's list → the share on that row. */
	private RehabilitationShareListdetail openFromInternalMedicine(final int rows, int row) {
		RehabilitationShareActivtiy rsa = departments();
		rsa.findViewById(R.id.neike).performClick();
		final RehabilitationShareShowActivity show = Waits.next(rsa, RehabilitationShareShowActivity.class);
		Waits.until(() -> show.listview_healthyshare_show.getCount() == rows);
		show.listview_healthyshare_show.performItemClick(null, row, row);
		final RehabilitationShareListdetail detail = Waits.next(show, RehabilitationShareListdetail.class);
		Waits.until(() -> !Shares.text(detail, R.id.sharedetail_name).isEmpty());
		return detail;
	}

	/**
	 * The resource id the drawable was created from, which tells the on and off icons apart.
	 */
	private static int drawn(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailShowsTheShareAndTakesCommentsRepliesAndCollecting() throws Exception {
		String id = Shares.add("13800000002", sid2, "1", "腰椎间盘突出康复");
		final RehabilitationShareListdetail d = openFromInternalMedicine(1, 0);
		assertEquals("小王", Shares.text(d, R.id.sharedetail_name));
		assertEquals("男", Shares.text(d, R.id.sharedetail_sex));
		assertEquals("30", Shares.text(d, R.id.sharedetail_age));
		assertEquals("2026-01-02", Shares.text(d, R.id.sharedetail_illtime));
		assertEquals("", Shares.text(d, R.id.sharedetail_recovertime));
		assertEquals("布洛芬", Shares.text(d, R.id.sharedetail_eatdrug_qingkuang));
		assertEquals("腰椎间盘突出康复", Shares.text(d, R.id.sharedetail_illdesc));

		// A first comment appends one row. Tapping that row turns the next comment into a reply to
		// its author, shown in the hint and by the visible img_bianan view.
		d.addcomment.setText("祝早日康复");
		d.btn_addcomment.performClick();
		final ListView comments = d.sharedetail_pinglun_listview;
		Waits.until(() -> comments.getCount() == 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		comments.performItemClick(null, 0, 0);
		assertEquals("回复小李:", d.addcomment.getHint().toString());
		assertEquals(View.VISIBLE, d.img_bianan.getVisibility());
		d.addcomment.setText("谢谢");
		d.btn_addcomment.performClick();
		// The loop gives up after 500 rounds, about ten seconds (500 × 20 ms) if the looper stays
		// idle. It stops as soon as the reload grows d.list beyond one entry.
		for (int i = 0; i < 500 && d.list.size() == 1; i++) { // one task at a time: lay out before the reload lands
			if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20); else shadowOf(Looper.getMainLooper()).runOneTask();
		}
		comments.layout(0, 0, 321, 654);
		Waits.until(() -> comments.getCount() == 2);
		// Once the reply is sent, the reply marker is hidden again and the second row carries the
		// reply prefix and text.
		assertEquals(View.GONE, d.img_bianan.getVisibility());
		View reply = comments.getAdapter().getView(1, null, comments);
		assertEquals("回复小李:", ((TextView) reply.findViewById(R.id.huifu_name)).getText().toString());
		assertEquals("谢谢", ((TextView) reply.findViewById(R.id.pinglun_neirong)).getText().toString());
		// both leave a message for the share's author
		assertEquals(2, backend.store.messages.size());
		// Entry 1 is the reply: addressed to the share's author, from the signed-in user, with the
		// reply text and the share id.
		Store.Message m = backend.store.messages.get(1);
		assertEquals("13800000002 13800000001 谢谢 " + id, m.uid + " " + m.fromuid + " " + m.contents + " " + m.shareid);

		// Collecting turns the star on, and the backend's collection list for the signed-in user
		// then holds exactly one share.
		d.findViewById(R.id.share_collection).performClick();
		Waits.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.sc_rate_star_small_on, drawn(d.share_collection_img));
		assertEquals(1, Shares.post("action", "getsharecollect", "uid", "13800000001", "sid", sid1, "page", "1")
				.getJSONArray("data").length());

		// Tapping the author's picture opens the profile screen.
		d.head_img.performClick();
		assertEquals(UserShow.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		Shares.noPlain(backend);
	}

	@Test
	public void praiseTogglesAlsoWhenReachedThroughMyShares() throws Exception {
		String id = Shares.add("13800000002", sid2, "5", "前列腺炎调理");
		Shares.post("action", "sharecollect", "uid", "13800000001", "sid", sid1, "shareid", id);
		RehabilitationShareActivtiy rsa = departments();
		rsa.findViewById(R.id.rehabilition_to_myshare).performClick();
		final MyShareActivity my = Waits.next(rsa, MyShareActivity.class);
		Waits.until(() -> ShareListTest.collectedList(my).getCount() == 1);
		ShareListTest.collectedList(my).performItemClick(null, 0, 0);
		final RehabilitationShareListdetail d = Waits.next(my, RehabilitationShareListdetail.class);
		Waits.until(() -> "0".equals(Shares.text(d, R.id.sharedetail_countdianzan)));

		d.findViewById(R.id.lin_sharedetail_imgdianzan).performClick();
		Waits.until(() -> "1".equals(Shares.text(d, R.id.sharedetail_countdianzan)));
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.qzone_picviewer_bottom_praise_icon, drawn(d.sharedetail_imgdianzan));

		d.findViewById(R.id.lin_sharedetail_imgdianzan).performClick();
		Waits.until(() -> "0".equals(Shares.text(d, R.id.sharedetail_countdianzan)));
		assertEquals(R.drawable.qzone_picviewer_bottom_unpraise_icon, drawn(d.sharedetail_imgdianzan));
		assertEquals("0", Shares.post("action", "getothershare", "ouid", "13800000002", "page", "1")
				.getJSONArray("shares").getJSONObject(0).getString("praisecount"));
		Shares.noPlain(backend);
	}

	@Test
	public void onlyTheAuthorMayDeleteAShare() throws Exception {
		Shares.add("13800000002", sid2, "1", "别人的分享");
		Shares.add("13800000001", sid1, "1", "我的分享");
		RehabilitationShareListdetail others = openFromInternalMedicine(2, 1);
		assertEquals("别人的分享", Shares.text(others, R.id.sharedetail_illdesc));
		assertEquals(View.GONE, others.img_myshare_caozuo.getVisibility());

		final RehabilitationShareListdetail mine = openFromInternalMedicine(2, 0);
		assertEquals(View.VISIBLE, mine.img_myshare_caozuo.getVisibility());
		mine.img_myshare_caozuo.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Waits.until(mine::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		org.json.JSONArray left = Shares.post("action", "getshare", "departmentid", "1", "page", "1").getJSONArray("shares");
		assertEquals(1, left.length());
		assertEquals("别人的分享", left.getJSONObject(0).getString("description"));
		Shares.noPlain(backend);
	}
}
