/*
 * Opens the news list the way a user does, from the home screen's news tab, logged in against a
 * fresh stub backend, and checks the rows, pull-down refresh and pull-up paging. openList and the
 * other helpers are static so that ZiXunDetailTest can reuse them to reach an article. drag feeds
 * raw touch events to the PullToRefreshLayout and then moves the main looper's clock forward
 * instead of waiting in real time.
 */
package com.mitaro.com.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.mitaro.view.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ZixunActivityTest {

	private Backend backend;

	@Before
	public void setUp() {
		// Every test here runs logged in as the same user.
		Waits.login(backend = Backend.start(), "13800000001");
	}

	/** MedicalActivity → 资讯 tab → the news list, first page loaded. */
	static ZixunActivity openList() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.home_tab_zixun).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ZixunActivity.class.getName(), intent.getComponent().getClassName());
		final ZixunActivity list = Robolectric.buildActivity(ZixunActivity.class, intent).setup().get();
		// The first page holds five articles; waiting on the count also means the list request has
		// been answered.
		Waits.until(() -> list.zixun_listview.getCount() == 5);
		return list;
	}

	/** Drags the list down (dy > 0, refresh) or up (dy < 0, load more) and lets the screen's 2 s delay pass. */
	static void drag(ZixunActivity list, int dy) {
		PullToRefreshLayout layout = list.refresh_view;
		// All events share one timestamp; only their y position changes.
		long t = SystemClock.uptimeMillis();
		float y = 200;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Ten moves of dy/10 each, e.g. dy = 400 moves 40 px a step from y = 200 to 600.
		for (int i = 0; i < 10; i++) {
			y += dy / 10f;
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
		// 2100 ms covers the 2 s delay with 100 ms to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	static void toBottom(ListView lv) {
		// Selecting the last row and then forcing a measure and layout makes the list's children
		// reflect the bottom position before the drag.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
	}

	@Test
	public void listShowsTheNewsAndRefreshesWithTheirReadCounts() {
		final ZixunActivity list = openList();
		ListView lv = list.zixun_listview;
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("春季过敏高发，抗过敏药怎么选", ((TextView) row.findViewById(R.id.zixunitme_contact)).getText().toString());
		assertEquals("0", ((TextView) row.findViewById(R.id.read_number)).getText().toString());
		assertEquals("0", ((TextView) row.findViewById(R.id.comment_number)).getText().toString());
		String time = ((TextView) row.findViewById(R.id.zixunlist_time)).getText().toString();
		assertTrue(time, time.matches("2\\d分钟前")); // published 20 minutes before the backend started

		// reading the first article counts, and a pull down shows the new count
		lv.performItemClick(row, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("zixun", open.getStringExtra("frompage"));
		final ZiXunDetail detail = Robolectric.buildActivity(ZiXunDetail.class, open).setup().get();
		// Waiting for the detail page makes sure the read has reached the backend before the
		// refresh.
		Waits.until(() -> shadowOf(detail.zixun_webview).getLastLoadDataWithBaseURL() != null);
		drag(list, 400);
		// Still five rows after the refresh, so the refresh replaces the page rather than
		// appending to it, and the first row now shows a read count of 1.
		Waits.until(() -> list.zixun_listview.getCount() == 5
				&& "1".equals(((Map<?, ?>) list.zixun_listview.getItemAtPosition(0)).get("readcount")));
	}

	@Test
	public void pullingUpAppendsTheNextPageAndStopsAfterTheLast() {
		final ZixunActivity list = openList();
		toBottom(list.zixun_listview);
		drag(list, -400);
		// The second page adds two articles, five plus two making seven.
		Waits.until(() -> list.zixun_listview.getCount() == 7);
		assertEquals("老人同时吃多种药要注意什么", ((Map<?, ?>) list.zixun_listview.getItemAtPosition(6)).get("ntitle"));

		toBottom(list.zixun_listview);
		drag(list, -400);
		// A third pull finds no more pages, shows a toast and leaves the count at seven.
		assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
		assertEquals(7, list.zixun_listview.getCount());
		// The backend's plain record must hold no "news.getnews" entry; its contents are printed
		// if it does.
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("news.getnews"));
	}
}
