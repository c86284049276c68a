/*
 * Covers the share lists: department lists with paging and refresh, one user's shares across
 * departments, keyword search, and the my-shares pager with its own and collected pages. setUp
 * creates a second account and posts two shares as it, one in department 2 and one in department
 * 1, and every test builds on these. Tests that need a signed-in user log in themselves, while the
 * first test relies on nobody being signed in. Most tests end with Shares.noPlain. mineList and
 * collectedList are also used from ShareDetailTest.
 */
package com.vallelor.medical.healthyshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.own.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShareListTest {

	private Backend backend;
	private String sid2;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		sid2 = Shares.user(backend, "13800000002", "小王");
		Shares.add("13800000002", sid2, "2", "骨折后三个月康复");
		Shares.add("13800000002", sid2, "1", "感冒一周痊愈");
	}

	/**
	 * List items are maps of share fields; this reads the description of the item at the given
	 * position.
	 */
	private static String description(ListView list, int row) {
		@SuppressWarnings("unchecked")
		Map<String, String> m = (Map<String, String>) list.getItemAtPosition(row);
		return m.get("description");
	}

	private RehabilitationShareActivtiy departments() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_share).performClick();
		return Waits.next(home, RehabilitationShareActivtiy.class);
	}

	@Test
	public void aDepartmentOpensItsSharesAndMySharesAsksForLogin() {
		RehabilitationShareActivtiy rsa = departments();
		rsa.findViewById(R.id.rehabilition_to_myshare).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(rsa).getNextStartedActivity().getComponent().getClassName());

		rsa.findViewById(R.id.waike).performClick();
		final RehabilitationShareShowActivity show = Waits.next(rsa, RehabilitationShareShowActivity.class);
		assertEquals("外科", Shares.text(show, R.id.department_title));
		Waits.until(() -> show.listview_healthyshare_show.getCount() == 1);
		assertEquals("骨折后三个月康复", description(show.listview_healthyshare_show, 0));
		View row = show.listview_healthyshare_show.getAdapter().getView(0, null, show.listview_healthyshare_show);
		assertEquals("小王", ((android.widget.TextView) row.findViewById(R.id.share_show_name)).getText().toString());
	}

	@Test
	public void aDepartmentListPagesRefreshesAndOpensAShare() throws Exception {
		Waits.login(backend, "13800000001");
		for (int i = 0; i < 11; i++) {
			Shares.add("13800000002", sid2, "1", "内科分享" + i);
		}
		RehabilitationShareActivtiy rsa = departments();
		rsa.findViewById(R.id.neike).performClick();
		final RehabilitationShareShowActivity show = Waits.next(rsa, RehabilitationShareShowActivity.class);
		Waits.until(() -> show.listview_healthyshare_show.getCount() == 10);
		assertEquals("内科分享10", description(show.listview_healthyshare_show, 0));

		// The listener is driven directly, as the pull-to-refresh view would drive it; each call
		// is followed by Shares.later.
		show.new ShareListener().onLoadMore(show.share_refresh_view);
		Shares.later();
		Waits.until(() -> show.listview_healthyshare_show.getCount() == 12);
		assertEquals("感冒一周痊愈", description(show.listview_healthyshare_show, 11));
		show.new ShareListener().onLoadMore(show.share_refresh_view);
		Shares.later();
		assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

		show.new ShareListener().onRefresh(show.share_refresh_view);
		Shares.later();
		Waits.until(() -> show.listview_healthyshare_show.getCount() == 10);

		show.listview_healthyshare_show.performItemClick(null, 1, 1);
		Waits.next(show, RehabilitationShareListdetail.class);
		@SuppressWarnings("unchecked")
		HashMap<String, String> second = (HashMap<String, String>) show.listview_healthyshare_show.getItemAtPosition(1);
		// Opening the second row stores that share's id in the app's temporary cache under
		// shareid.
		assertEquals(second.get("id"), MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("shareid"));
		Shares.noPlain(backend);
	}

	@Test
	public void anotherUsersSharesFromAllDepartments() {
		Waits.login(backend, "13800000001");
		Bundle bundle = new Bundle();
		bundle.putString("shareuid", "13800000002");
		final RehabilitationShareShowActivity show = Robolectric.buildActivity(RehabilitationShareShowActivity.class,
				new android.content.Intent().putExtras(bundle)).setup().get();
		Waits.until(() -> show.listview_healthyshare_show.getCount() == 2);
		assertEquals("更多内容", Shares.text(show, R.id.department_title));
		assertEquals(View.GONE, show.findViewById(R.id.rb_lv_search).getVisibility());
		assertEquals(View.GONE, show.findViewById(R.id.to_rehabilition_share).getVisibility());
		assertEquals("感冒一周痊愈", description(show.listview_healthyshare_show, 0));
		Shares.noPlain(backend);
	}

	@Test
	public void searchFindsSharesByKeywordAndRefusesABlankOne() {
		RehabilitationShareActivtiy rsa = departments();
		rsa.findViewById(R.id.waike).performClick();
		RehabilitationShareShowActivity show = Waits.next(rsa, RehabilitationShareShowActivity.class);
		show.et_search.setText("  ");
		show.findViewById(R.id.btn_so_share).performClick();
		assertEquals("填写不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(show).getNextStartedActivity());

		show.et_search.setText("骨折");
		show.findViewById(R.id.btn_so_share).performClick();
		final ShareSearch search = Waits.next(show, ShareSearch.class);
		assertEquals("搜索结果", Shares.text(search, R.id.department_title));
		Waits.until(() -> search.listview_healthyshare_show.getCount() == 1);
		assertEquals("骨折后三个月康复", description(search.listview_healthyshare_show, 0));
		search.listview_healthyshare_show.performItemClick(null, 0, 0);
		Waits.next(search, RehabilitationShareListdetail.class);
		Shares.noPlain(backend);
	}

	@Test
	public void mySharesAndCollectedShares() throws Exception {
		Waits.login(backend, "13800000001");
		String sid1 = backend.store.sessions.get("13800000001");
		Shares.add("13800000001", sid1, "3", "产后恢复记录");
		String other = Shares.add("13800000002", sid2, "4", "小儿发烧护理");
		Shares.post("action", "sharecollect", "uid", "13800000001", "sid", sid1, "shareid", other);

		RehabilitationShareActivtiy rsa = departments();
		rsa.findViewById(R.id.rehabilition_to_myshare).performClick();
		final MyShareActivity my = Waits.next(rsa, MyShareActivity.class);
		Waits.until(() -> mineList(my).getCount() == 1 && collectedList(my).getCount() == 1);
		assertEquals("产后恢复记录", description(mineList(my), 0));
		assertEquals("小儿发烧护理", description(collectedList(my), 0));

		my.t2.performClick();
		assertEquals(1, my.pager.getCurrentItem());
		collectedList(my).performItemClick(null, 0, 0);
		Waits.next(my, RehabilitationShareListdetail.class);
		assertEquals(other, MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("shareid"));
		Shares.noPlain(backend);
	}

	/** The list on the pager's first page (my shares). */
	static ListView mineList(MyShareActivity my) {
		return (ListView) my.pager.getChildAt(0).findViewById(R.id.listview_healthyshare_show);
	}

	/** The list on the pager's second page (collected shares). */
	static ListView collectedList(MyShareActivity my) {
		return (ListView) my.pager.getChildAt(1).findViewById(R.id.listview_healthyshare_show);
	}
}
