/*
 * Tests the pull gestures of PullToRefreshLayout over a bare ListView inside a plain activity.
 * setUp builds the layout in code, adds the list as its child, and calls onFinishInflate by hand
 * because nothing is inflated. A listener writes each callback into calls. items fills the list
 * and lays it out at 480 by 800, and drag replays an eleven-event gesture. The tests then read
 * calls and the list's top to tell which callback fired and whether the layout returned to rest.
 */
package com.mitaro.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

	private PullToRefreshLayout layout;
	private ListView list;
	/**
	 * Callbacks in firing order; tests compare its toString, for example "[refresh, more]".
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new PullToRefreshLayout(activity, null);
		list = new ListView(activity);
		layout.addView(list);
		layout.onFinishInflate();
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout l) {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout l) {
				calls.add("more");
			}
		});
	}

	private void items(int n) {
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			data.add("item " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, data));
		// An exact measure and layout give the list real bounds and child rows before any gesture
		// is sent.
		layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Linear steps: for drag(100, 500) the moves land at y = 140, 180, and so on up to
			// 500.
			float y = fromY + (toY - fromY) * i / 10;
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
		// Lays out again after the gesture so child positions reflect the layout's current offset.
		layout.layout(0, 0, 480, 800);
	}

	@Test
	public void aPullDownRefreshesAndAPullUpAtTheBottomLoadsMore() {
		items(3);
		drag(100, 110); // too short
		assertEquals(0, calls.size());
		// A 400-pixel pull down on a short list fires the refresh callback once.
		drag(100, 500);
		assertEquals("[refresh]", calls.toString());
		layout.refreshFinish(PullToRefreshLayout.SUCCEED);
		// Runs the main looper for up to two seconds so the return to rest after refreshFinish can
		// complete; the list should then sit at top 0.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0, list.getTop());
		// All three rows are visible, so an upward pull counts as being at the bottom and
		// load-more fires.
		drag(500, 100);
		assertEquals("[refresh, more]", calls.toString());
		layout.loadmoreFinish(PullToRefreshLayout.FAIL);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0, list.getTop());
	}

	@Test
	public void aPullUpInTheMiddleOfALongListOnlyScrolls() {
		// With 100 rows the list is not at its end, so the same upward drag only scrolls and no
		// callback fires.
		items(100);
		drag(500, 100);
		assertEquals(0, calls.size());
	}
}
