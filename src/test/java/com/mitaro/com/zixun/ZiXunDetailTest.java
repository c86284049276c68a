/*
 * Drives the article detail screen end to end against a stub backend started fresh before each
 * test. Each article is reached from the home screen through the news list. The helpers wait for
 * Volley replies with Waits.until instead of sleeping. Comment popups are separate windows, so
 * they are found through the window manager's views, not through the activity. inFlight counts
 * pending requests with a cancelAll predicate that never returns true. The tests cover the page
 * HTML, comments, replies and deletes, who may delete or comment, praise and its animation,
 * sharing, and the font size menu.
 */
package com.mitaro.com.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Response;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.api.ApiPostRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ZiXunDetailTest {

	private Backend backend;

	@Before
	public void setUp() {
		// A new backend for each test, so comments, praises and sessions don't carry over between
		// tests.
		backend = Backend.start();
	}

	/** From the home screen to the article in the list's row at pos; waits for its getdetail reply. */
	private ZiXunDetail open(int pos) {
		ZixunActivity list = ZixunActivityTest.openList();
		// The position doubles as the row id, and no row view is needed for the click.
		list.zixun_listview.performItemClick(null, pos, pos);
		// setup() runs the activity through onCreate, onStart and onResume, so its getdetail
		// request is already queued on return.
		final ZiXunDetail d = Robolectric.buildActivity(ZiXunDetail.class, shadowOf(list).getNextStartedActivity()).setup()
				.get();
		// The praise icon is set only from the getdetail reply, so it serves as the signal that
		// the reply arrived.
		Waits.until(() -> d.dianzan.getDrawable() != null); // the praise icon comes with getdetail
		return d;
	}

	private static void loaded(final ZiXunDetail d) {
		// A page counts as loaded once HTML has been handed to the WebView, since the shadow
		// WebView renders nothing.
		Waits.until(() -> shadowOf(d.zixun_webview).getLastLoadDataWithBaseURL() != null);
	}

	private static int praiseIcon(ZiXunDetail d) {
		// The drawable resource id the icon was made from, compared with R.drawable ids.
		return shadowOf(d.dianzan.getDrawable()).getCreatedFromResId();
	}

	/** The comment popup's view, found among the windows. */
	private static View popup() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// Searched from the newest window back, so the latest popup wins; null means the popup was
		// dismissed, which commentReplyAndDeleteOwnComment relies on.
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i).findViewById(R.id.pop_content) != null) {
				return views.get(i);
			}
		}
		return null;
	}

	/**
	 * Needs an open popup; with none, popup() returns null and this throws.
	 */
	private static void send(String text) {
		View pop = popup();
		EditText content = (EditText) pop.findViewById(R.id.pop_content);
		content.setText(text);
		pop.findViewById(R.id.pop_fabu).performClick();
	}

	private static View row(ZiXunDetail d, int pos) {
		ListView lv = d.zixun_pinglun_listview;
		// Builds a fresh row from the adapter, so it shows the adapter's data even for rows not on
		// screen.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static void waitComments(final ZiXunDetail d, final int n) {
		// The adapter is null until the first comment list arrives, hence the null check before
		// counting.
		Waits.until(() -> d.zixun_pinglun_listview.getAdapter() != null && d.zixun_pinglun_listview.getCount() == n);
	}

	/** The app's Volley requests not yet answered. */
	private static int inFlight() {
		final int[] n = new int[1];
		// n starts at 0 and each pending request raises it by one, so ++n < 0 stays false, nothing
		// is cancelled, and n ends as the number of requests queued.
		MitaRoApplication.getInstance().getRequestQueue().cancelAll(r -> ++n[0] < 0);
		return n[0];
	}

	private static void toast(final String text) {
		// Unlike a direct assertion, this waits until the asynchronous reply has shown the toast.
		Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void articlePageIsShownAndAnArticleWithoutPageIsRefused() {
		ZiXunDetail d = open(0);
		loaded(d);
		String html = shadowOf(d.zixun_webview).getLastLoadDataWithBaseURL().data;
		// The article text from the backend must appear in the HTML, with images and the article
		// block stretched to full width.
		assertTrue(html.contains("常用的抗组胺药有氯雷他定"));
		assertTrue(html.contains("<img src=\"http://static.host.example/news/pic/1.png\" style=\"width:100%\">"));
		assertTrue(html.contains("id=\"js_article\" style=\"width:100%\""));
		// Called by hand because the shadow WebView never finishes a page on its own.
		shadowOf(d.zixun_webview).getWebViewClient().onPageFinished(d.zixun_webview, null); // as the WebView does
		assertEquals(View.VISIBLE, d.lin_zixun_webview.getVisibility());

		ZiXunDetail flash = open(3); // 快讯: no page
		assertEquals("网页有错误，请重新加载。。。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(flash.zixun_webview).getLastLoadDataWithBaseURL());
	}

	@Test
	public void commentReplyAndDeleteOwnComment() {
		Waits.login(backend, "13800000001");
		ZiXunDetail d = open(1);
		d.findViewById(R.id.tv_zixuntetail_topinglun).performClick();
		// A single space is treated as empty and is refused without a request.
		send(" ");
		assertEquals("小编提醒您，不能发空消息！", ShadowToast.getTextOfLatestToast());
		send("每三个月清点一次");
		assertEquals(1, inFlight()); // the list reloads once the comment is in
		toast("评论成功");
		// A successful comment closes the popup.
		assertNull(popup());
		waitComments(d, 1);
		// The comment count badge follows the list.
		assertEquals("1", d.tongzhi_num.getText().toString());

		row(d, 0).findViewById(R.id.img_reply).performClick();
		EditText content = (EditText) popup().findViewById(R.id.pop_content);
		// Tapping reply opens the popup prefilled with "//@", the author's phone number, ":" and
		// the quoted text.
		assertEquals("//@13800000001:每三个月清点一次", content.getText().toString());
		send("已经清理了" + content.getText());
		toast("回复成功");
		waitComments(d, 2);
		// Newest first: the reply is row 0 and the original comment has moved to row 1.
		View reply = row(d, 0);
		assertEquals("已经清理了//@13800000001:每三个月清点一次",
				((TextView) reply.findViewById(R.id.zixundetail_pinglun_content)).getText().toString());

		View first = row(d, 1);
		// The delete control shows because the logged-in user wrote this comment.
		assertEquals(View.VISIBLE, first.findViewById(R.id.zixun_pinglun_del).getVisibility());
		first.findViewById(R.id.zixun_pinglun_del).performClick();
		assertEquals(1, inFlight());
		toast("删除成功");
		waitComments(d, 1);
		row(d, 0).findViewById(R.id.zixun_pinglun_del).performClick(); // the last one
		waitComments(d, 0);
		assertEquals(View.GONE, d.tongzhi_num.getVisibility());
		// Both comments are gone, so the backend's plain store must be empty; its contents are
		// printed if it is not.
		assertTrue(backend.store.plain.toString(), backend.store.plain.isEmpty());
	}

	@Test
	public void onlyTheAuthorMayDeleteAndOnlyLoggedInUsersComment() {
		// The account exists, but no one is logged in in the app.
		Waits.account(backend, "13800000002");
		// The comment is posted straight to the backend with a fresh session, so the UI under test
		// only reads it.
		post("uid", "13800000002", "sid", backend.store.newSession("13800000002"), "action", "addcomment", "nid", "2",
				"contents", "药箱里的药我都看了一遍");
		ZiXunDetail guest = open(1);
		waitComments(guest, 1);
		// As a guest, the delete control stays hidden, and sending is refused with a login prompt.
		assertEquals(View.GONE, row(guest, 0).findViewById(R.id.zixun_pinglun_del).getVisibility());
		guest.findViewById(R.id.tv_zixuntetail_topinglun).performClick();
		send("我也来说两句");
		assertEquals("先登录，才能评论哦！", ShadowToast.getTextOfLatestToast());

		Waits.login(backend, "13800000001");
		// Logged in as a different user, the comment still has no delete control.
		ZiXunDetail other = open(1);
		waitComments(other, 1);
		assertEquals(View.GONE, row(other, 0).findViewById(R.id.zixun_pinglun_del).getVisibility());
	}

	private void post(String... kv) {
		// A one-element array so the lambda can set a flag that the wait then reads.
		final boolean[] done = new boolean[1];
		Map<String, String> params = new HashMap<String, String>();
		// Arguments come in key, value pairs, e.g. post("a", "1", "b", "2") sends {a=1, b=2}.
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		MitaRoApplication.getInstance().getRequestQueue().add(new ApiPostRequest("http://app.healthnews.example/ws/news.ashx",
				(Response.Listener<org.json.JSONObject>) o -> done[0] = true, null, params));
		Waits.until(() -> done[0]);
	}

	@Test
	public void praiseLightsTheIconWithItsAnimation() {
		Waits.login(backend, "13800000001");
		ZiXunDetail d = open(0);
		assertEquals(R.drawable.blog_icon_praise_no, praiseIcon(d));
		d.findViewById(R.id.r_dianzan).performClick();
		// The icon switches as soon as it is clicked, before the backend answers.
		assertEquals(R.drawable.blog_icon_praise_yes, praiseIcon(d));
		assertEquals(View.VISIBLE, d.tv_dianzan.getVisibility());
		float largest = 0; // the pulse, frame by frame, until the "+1" has faded out
		// The cap of 5000 tasks ends the loop even if the "+1" never fades out.
		for (int i = 0; i < 5000 && d.tv_dianzan.getAlpha() > 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			largest = Math.max(largest, d.dianzan.getScaleX());
		}
		// The icon pulses to 1.2 times its size and settles back at 1.
		assertEquals(1.2f, largest, 0.01f);
		assertEquals(1f, d.dianzan.getScaleX(), 0.01f);
		assertEquals(0f, d.tv_dianzan.getAlpha(), 0.01f);
		// The "+1" ends faded out, raised by half its parent's height, within half a pixel.
		assertEquals(-((View) d.tv_dianzan.getParent()).getHeight() / 2, d.tv_dianzan.getTranslationY(), 0.5f);
		toast("点赞成功");
	}

	@Test
	public void praiseTogglesAndIsKeptPerUser() {
		Waits.login(backend, "13800000001");
		open(0).findViewById(R.id.r_dianzan).performClick();
		toast("点赞成功");
		ZiXunDetail again = open(0);
		assertEquals(R.drawable.blog_icon_praise_yes, praiseIcon(again));
		again.findViewById(R.id.r_dianzan).performClick();
		assertEquals(R.drawable.blog_icon_praise_no, praiseIcon(again));
		toast("已取消点赞");
		assertEquals(R.drawable.blog_icon_praise_no, praiseIcon(open(0)));

		open(0).findViewById(R.id.r_dianzan).performClick();
		toast("点赞成功");
		Waits.login(backend, "13800000002");
		assertEquals(R.drawable.blog_icon_praise_no, praiseIcon(open(0)));
	}

	@Test
	public void shareSendsTitleTextAndUrl() {
		ZiXunDetail d = open(0);
		loaded(d);
		d.findViewById(R.id.r_zhuanfa).performClick();
		// Sharing starts a chooser; the real ACTION_SEND intent travels in its EXTRA_INTENT.
		Intent chooser = shadowOf(d).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("春季过敏高发，抗过敏药怎么选", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		String body = "春天花粉多，过敏性鼻炎的人明显增多。\n\n常用的抗组胺药有氯雷他定、西替利嗪等，一般一天一次，服药期间不宜驾车。";
		// The shared text starts with the first 40 characters of the article body and a line
		// break, and it carries the article's URL.
		assertTrue(text, text.startsWith(body.substring(0, 40) + "\n"));
		assertTrue(text, text.contains("http://static.host.example/news/1.html"));
	}

	@Test
	public void anArticleWhosePageFailsToLoadSharesNoOtherArticlesText() {
		// Article 0 is loaded first, so its text would be there to leak into article 99's share.
		loaded(open(0));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ZiXunDetail.class).putExtra("frompage", "zhuye")
				.putExtra("url", "http://static.host.example/news/99.html").putExtra("id", "99").putExtra("npic", "");
		ZiXunDetail d = Robolectric.buildActivity(ZiXunDetail.class, i).setup().get();
		// One share before the page arrives and one after; both must be free of article 0's text.
		d.findViewById(R.id.r_zhuanfa).performClick(); // before the page is in
		loaded(d);
		d.findViewById(R.id.r_zhuanfa).performClick();
		// The two chooser intents are read in the order the clicks started them.
		for (int k = 0; k < 2; k++) {
			String text = shadowOf(d).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
					.getStringExtra(Intent.EXTRA_TEXT);
			assertFalse(text, text.contains("春天花粉多"));
		}
	}

	@Test
	public void fontSizeMenuAndJumpToComments() {
		ZiXunDetail d = open(0);
		d.findViewById(R.id.to_pinglun).performClick();
		// Jumping to comments when there are none only shows a toast.
		assertEquals("该新闻还没有评论", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.lin_more).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.aset1));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = dialog.getListView();
		assertEquals("加大", choices.getAdapter().getItem(3));
		// Index 2 is picked; index 3, checked above, is "加大".
		shadowOf(choices).performItemClick(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the OK button before the zoom is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(150, d.zixun_webview.getSettings().getTextZoom()); // 大 = LARGER
	}
}
