/*
 * Shows a paged list of search results for a keyword and department id read from the application's
 * temporary cache, and opens a detail screen for a tapped item. initView builds the adapter and
 * list, then searchshare posts a request for the current page. tolist turns the JSON reply into
 * maps, appends them to sharelist, and on page 1 records the page count and attaches the adapter.
 * Pull-to-refresh resets page to 1 and searches again. Load-more increments page and searches only
 * while page stays within the page count, so page, zong_page and sharelist are the state these
 * steps share.
 */
package com.vallelor.medical.healthyshare;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;
import com.vallelor.medical.api.ApiPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSearch extends  BaseActivity{
	@InjectView(R.id.listview_healthyshare_show)
	ListView listview_healthyshare_show;
	@InjectView(R.id.share_refresh_view)
	PullToRefreshLayout share_refresh_view;
	@InjectView(R.id.rb_lv_search)
	LinearLayout rb_lv_search;
	@InjectView(R.id.to_rehabilition_share)
	TextView to_rehabilition_share;
	@InjectView(R.id.department_title)
	TextView department_title;
	
	/**
	 * Next page to request, starting at 1. Load-more raises it, and the error listener lowers it
	 * again when a later page fails.
	 */
	private int page = 1;
	/**
	 * Total number of pages, taken from the page-1 reply. It is 0 until that reply arrives, so a
	 * load-more before then makes page 2, fails 2 <= 0, and shows the end toast.
	 */
	private int zong_page = 0;
	private ArrayList<HashMap<String, String>> sharelist;
	private RehabilitationShareShowActivity.ShareHealthyListAdapter shareHealthyListAdapter;
	/**
	 * key and keyshi_num are read once, when the activity is built, so later changes to the cache
	 * do not reach this screen's requests.
	 */
	private String key=MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("sharekeyword");
	private String keshi_num=MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("keshinum");

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_rehabilitation_share_show);
		ButterKnife.inject(this);
		shareHealthyListAdapter = new RehabilitationShareShowActivity.ShareHealthyListAdapter(ShareSearch.this);
		sharelist = new ArrayList<HashMap<String, String>>();
		department_title.setText("搜索结果");
		// The share link and the search bar are hidden, leaving only the result list under the
		// title.
		to_rehabilition_share.setVisibility(View.GONE);
		rb_lv_search.setVisibility(View.GONE);
		searchshare();
		listener();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the start of this page to the analytics agent; onPause reports its end.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void listener() {
		share_refresh_view.setOnRefreshListener(new SharetwoListener());
		listview_healthyshare_show
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Map<String, String> getmap = (HashMap<String, String>) listview_healthyshare_show
								.getItemAtPosition(arg2);
						// The tapped item's id is put into the shared cache under "shareid" before
						// the detail screen opens.
						MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("shareid", getmap.get("id"));
						openActivity(RehabilitationShareListdetail.class);
					}
				});
	}

	@OnClick(R.id.healthy_share_return_button_img)
	public void click() {
		finish();
	}
	public class SharetwoListener implements PullToRefreshLayout.OnRefreshListener {

		/**
		 * 刷新和下拉
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// The work is posted to a Handler with a 2000 ms delay, so the refresh indicator stays
			// visible for two seconds before the list is cleared and page 1 is requested again.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					page = 1;
					// Clearing first keeps refreshed results from being appended to old ones.
					// refreshFinish is reported once the request is queued, not when its reply
					// arrives.
					sharelist.clear();
					shareHealthyListAdapter.notifyDataSetChanged();
					searchshare();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

			new Handler() {
				@Override
				public void handleMessage(Message msg) {
						page++;
						// Example: with zong_page 3 and page 3, the next pull makes page 4, which
						// fails this test, shows the end toast and reports FAIL.
						if (page <= zong_page) {
							searchshare();
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						} else {
							showToast("已经到底了");
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}

	private void searchshare() {
		share_refresh_view.setVisibility(View.VISIBLE);
		// With no connection, only a toast is shown and no request is queued.
		if (!MitaRoApplication.getInstance().checkNetworkConnection(ShareSearch.this)) {
			showToast("网络出了点问题~~");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "searchshare");
			// uid and sid come from BaseActivity and are sent only when uid is non-empty.
			if (!uid.equals("")) {
				map.put("uid", uid);
				map.put("sid", sid);
			}
			map.put("page", page + "");
			map.put("departmentid", keshi_num);
			map.put("keyword", key);
			Request<JSONObject> searchsharerequset=new ApiPostRequest("https://app.medshare.example/ws/share.ashx",
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							tolist(response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							// Undoes the load-more increment so that a retry asks for the same
							// page. At page 1 it is left unchanged.
							if (page > 1) {
								page--;
							}
							showToast("网络出了点问题~~");
						}
					}, map);
			MitaRoApplication.getInstance().getRequestQueue()
					.add(searchsharerequset);
		}
	}

	private void tolist(JSONObject response) {
		try {
			// A "msg" of "0" means success; any other value shows the server's "txt" in a dialog.
			if (response.getString("msg").equals("0")) {
				JSONArray shares = response.getJSONArray("shares");
				for (int i = 0; i < shares.length(); i++) {
					JSONObject shareobj = shares.getJSONObject(i);
					final HashMap<String, String> sharelistmap = new HashMap<String, String>();
					sharelistmap.put("id", shareobj.getString("id"));
					sharelistmap.put("uid", shareobj.getString("uid"));
					sharelistmap.put("name", shareobj.getString("name"));
					sharelistmap.put("avatar", "http://app.medshare.example/"+shareobj.getString("avatar"));
					sharelistmap.put("createtime",shareobj.getString("createtime"));
					sharelistmap.put("description", shareobj.getString("description"));
					sharelistmap.put("commentcount", shareobj.getString("commentcount"));
					sharelistmap.put("praisecount", shareobj.getString("praisecount"));
					sharelistmap.put("selfpraise", shareobj.getString("selfpraise"));
					// For later pages, each item is added through runOnUiThread with its own
					// notifyDataSetChanged call. For page 1, items are added directly and the list
					// is bound once below.
					if (page > 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sharelist.add(sharelistmap);
								shareHealthyListAdapter.notifyDataSetChanged();
							}
						});

					} else {
						sharelist.add(sharelistmap);
					}
				}

				// Only page 1 carries the page count and attaches the adapter. On refresh this
				// binds the same adapter to the cleared and refilled list.
				if (page == 1) {
					zong_page = response.getInt("pageCount");
					shareHealthyListAdapter.setItems(sharelist);
					listview_healthyshare_show.setAdapter(shareHealthyListAdapter);
				}

			} else {
				MitaRoApplication.getInstance().dialog(
						response.getString("txt"), this);
			}
		} catch (JSONException e) {
			// A missing key or wrong type stops parsing at that point, and items already added
			// stay in the list.
			e.printStackTrace();
		}
	}

}
