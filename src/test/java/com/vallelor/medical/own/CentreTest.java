/*
 * Exercises the personal centre and the screens it opens (messages, points, special attention,
 * notices) for a logged-in user ME, with a second account HE named 张三 as the other party. Tests
 * seed the backend store directly, open a screen, wait for its list or badge to load, and then
 * check both the rendered rows and the store's state after a click. row() renders an adapter row
 * on demand, so rows can be checked without laying out the list. post() sends requests as ME
 * through the app's own request queue, which changes backend state outside the screen under test.
 */
package com.vallelor.medical.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SharedPrefUtil;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	/**
	 * Only ME is logged in by setUp; HE gets an account only, so he can appear as a sender or
	 * friend but has no session on the device.
	 */
	private static final String ME = "13800000001", HE = "13800000002";
	private Backend backend;
	private Store.User me, he;

	@Before
	public void setUp() {
		backend = Backend.start();
		me = Waits.login(backend, ME);
		he = Waits.account(backend, HE);
		he.name = "张三";
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a row with no view to reuse, so each call builds a fresh view bound to
	 * that position's data.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void personalCentreShowsNameIdAvatarAndBadges() {
		me.name = "小明";
		// The saved file path is what the centre turns into the url preference checked below,
		// prefixed with the API host.
		me.avatar = backend.store.saveFile("avatar", "a.jpg", "/9j/4AAQ");
		// One notice and one message make both badges read 1.
		backend.store.notice(ME, HE, "1", "张三请求添加你为好友");
		backend.store.message(ME, HE, "写得真好", "7");
		OwnActivity own = Screens.own();
		Waits.until(() -> "小明".equals(own.own_user_nickname.getText().toString()));
		assertEquals(ME, own.won_user_id.getText().toString());
		assertEquals(View.VISIBLE, own.tongzhi_num.getVisibility());
		assertEquals("1", own.tongzhi_num.getText().toString());
		assertEquals("1", own.tongzhi_num_xiaoxi.getText().toString());
		assertEquals("http://api.health.example/" + me.avatar, SharedPrefUtil.getParam(own, "url", ""));
	}

	@Test
	public void messagesAreReadAndOpenTheShare() {
		backend.store.message(ME, HE, "写得真好", "7");
		OwnActivity own = Screens.own();
		Waits.until(() -> own.tongzhi_num_xiaoxi.getVisibility() == View.VISIBLE);
		own.to_notice_two.performClick();
		Xiaoxi xiaoxi = Waits.next(own, Xiaoxi.class);
		ListView list = (ListView) xiaoxi.findViewById(R.id.list_xiaoxi);
		Waits.until(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("张三", text(row, R.id.xiaoxilist_name));
		assertEquals("写得真好", text(row, R.id.xiaoxilist_content));
		// Loading the message list alone marks the message read in the store, before any row is
		// clicked.
		assertTrue(backend.store.messages.get(0).read);
		// Clicking a message stores its share id, 7, in the app's cache and starts the share
		// detail screen; when the centre is reopened, the message badge is gone.
		list.performItemClick(row, 0, 0);
		assertEquals("7", MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("shareid"));
		assertEquals("com.vallelor.medical.healthyshare.RehabilitationShareListdetail",
				shadowOf(xiaoxi).getNextStartedActivity().getComponent().getClassName());
		OwnActivity again = Screens.own();
		Waits.until(() -> ME.equals(again.won_user_id.getText().toString()));
		assertEquals(View.GONE, again.tongzhi_num_xiaoxi.getVisibility());
	}

	/** Something the user did elsewhere, sent straight to the stand-in. */
	private void post(String... kv) {
		// A one-element array lets the lambdas set the flag, and the wait ends on either a
		// response or an error.
		final boolean[] done = new boolean[1];
		HashMap<String, String> params = new HashMap<String, String>();
		// Arguments are key/value pairs in order; an odd count throws
		// ArrayIndexOutOfBoundsException when the last key is read.
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		// uid and sid are always ME's and override any given in kv.
		params.put("uid", ME);
		params.put("sid", backend.store.sessions.get(ME));
		// The ashx pair names the endpoint and is removed from the map, so it is not sent as a
		// parameter: "account" becomes …/ws/account.ashx.
		MitaRoApplication.getInstance().getRequestQueue().add(new ApiPostRequest(
				"http://api.health.example/ws/" + params.remove("ashx") + ".ashx",
				(Response.Listener<JSONObject>) o -> done[0] = true, e -> done[0] = true, params));
		Waits.until(() -> done[0]);
	}

	@Test
	public void pointsListAndTotal() {
		OwnActivity own = Screens.own();
		own.findViewById(R.id.to_personscore).performClick();
		ScoreActivity score = Waits.next(own, ScoreActivity.class);
		// A user with no points gets the hint panel instead of a list.
		Waits.until(() -> score.lin_score_hint.getVisibility() == View.VISIBLE);
		assertEquals("您还没有积分，请点击右上角了解怎么获取积分", score.tv_score_hint.getText().toString());
		score.findViewById(R.id.to_jifenshuoming).performClick();
		Waits.next(score, ScoreShuoMing.class);

		// Updating the profile and sending feedback both add entries: the total becomes 25, with
		// two rows, and the +20 profile row listed first.
		post("ashx", "account", "action", "updateinfo", "name", "小明", "sex", "1", "age", "30", "address", "北京市");
		post("ashx", "feedback", "action", "add", "title", "提醒", "txt", "很好用");
		own.findViewById(R.id.to_personscore).performClick();
		ScoreActivity score2 = Waits.next(own, ScoreActivity.class);
		Waits.until(() -> "25".equals(score2.tv_score.getText().toString()));
		assertEquals(2, score2.list_score.getAdapter().getCount());
		assertEquals("完善个人资料", text(row(score2.list_score, 0), R.id.score_reason));
		assertEquals("+20", text(row(score2.list_score, 0), R.id.score_number));
	}

	@Test
	public void cancelSpecialAttention() {
		backend.store.attentionsOf(ME).add(HE);
		OwnActivity own = Screens.own();
		own.findViewById(R.id.to_special_attention).performClick();
		SpecialAttentionActivity att = Waits.next(own, SpecialAttentionActivity.class);
		Waits.until(() -> att.list_special_attention.getAdapter() != null);
		// The only row is HE, shown by name and phone. Its button asks for confirmation, and the
		// positive button removes him from the store and closes the screen.
		View row = row(att.list_special_attention, 0);
		assertEquals("张三", text(row, R.id.special_username));
		assertEquals(HE, text(row, R.id.special_userid));
		row.findViewById(R.id.special_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> att.isFinishing());
		assertEquals("已取消特别关注", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.store.attentionsOf(ME).isEmpty());
	}

	@Test
	public void agreeToRequestsAndDeleteANotice() {
		// Rows come back newest first: row 0 is the medical-kit request, row 1 HE's friend
		// request, row 2 the request from 13800000003 and row 3 the kind-3 notice, as the
		// assertions below confirm.
		backend.store.notice(ME, HE, "3", "张三同意了你的好友请求");
		Waits.account(backend, "13800000003");
		backend.store.notice(ME, "13800000003", "1", "李四请求添加你为好友").extra = "2";
		backend.store.notice(ME, HE, "1", "张三请求添加你为好友").extra = "2";
		backend.store.notice(ME, HE, "2", "张三请求查看你的药箱");
		OwnActivity own = Screens.own();
		own.findViewById(R.id.to_notice).performClick();
		PersonNoticeActivity notices = Waits.next(own, PersonNoticeActivity.class);
		Waits.until(() -> notices.noticelist.getAdapter() != null);
		row(notices.noticelist, 1).findViewById(R.id.btn_agree).performClick();
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(kinds).clickOnItem(0); // 我的爱人
		kinds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
		// Choosing item 0 stores kind 1 on ME's side, while HE's side gets 2, the value set as
		// that notice's extra.
		assertEquals("1", backend.store.friendsOf(ME).get(HE).kind);
		assertEquals("2", backend.store.friendsOf(HE).get(ME).kind);
		assertEquals("已处理", text(row(notices.noticelist, 1), R.id.btn_chuli));
		row(notices.noticelist, 1).findViewById(R.id.btn_chuli).performClick(); // already handled: nothing is sent
		// a handled row's view reused for the pending kind-3 notice
		View reused = notices.noticelist.getAdapter().getView(3, row(notices.noticelist, 1), notices.noticelist);
		assertEquals("处理", text(reused, R.id.btn_chuli));
		// OK with no kind chosen sends nothing, not the kind chosen before
		row(notices.noticelist, 2).findViewById(R.id.btn_agree).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> "请选择好友类别".equals(ShadowToast.getTextOfLatestToast()));
		row(notices.noticelist, 2).findViewById(R.id.btn_agree).performClick();
		kinds = ShadowAlertDialog.getLatestAlertDialog();
		// Item index 2 gives kind 3, one more than the index, just as item 0 gave kind 1.
		shadowOf(kinds).clickOnItem(2); // 我的子女
		kinds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> backend.store.friendsOf(ME).containsKey("13800000003"));
		assertEquals("3", backend.store.friendsOf(ME).get("13800000003").kind);

		// Agreeing to the medical-kit request sets viewkit to 1 on HE's friend entry for ME.
		row(notices.noticelist, 0).findViewById(R.id.btn_agree).performClick();
		Waits.until(() -> "1".equals(backend.store.friendsOf(HE).get(ME).viewkit));

		// The long-click listener is called directly with no row view. Its first menu item deletes
		// row 0, which leaves three rows with HE's friend request on top.
		notices.noticelist.getOnItemLongClickListener().onItemLongClick(notices.noticelist, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 删除
		Waits.until(() -> notices.noticelist.getAdapter().getCount() == 3);
		assertEquals("张三请求添加你为好友", text(row(notices.noticelist, 0), R.id.notice_info));
		assertFalse(ShadowToast.showedToast("该通知已处理"));
		// None of the notice calls may appear in the record of plain requests.
		for (String a : new String[] { "getnoticelist", "friendrequest", "viewmedicalrequest", "delnoticeitem" }) {
			assertFalse(backend.store.plain.toString(), backend.store.plain.contains("account." + a));
		}
	}
}
