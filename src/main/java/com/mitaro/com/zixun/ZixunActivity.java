/*
 * Shows a paged news list. initView binds views, checks the network and asks for page 1. obtain
 * posts a form request and turns each item of the news array into a string map in list. Page 1
 * also reads the total page count and attaches the adapter. Pull-to-refresh resets to page 1;
 * load-more steps the page until the total is reached. Tapping a row wraps its map and opens the
 * detail screen. list, page and zong_page are shared by these paths.
 */
package com.mitaro.com.zixun;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SerializableMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZixunActivity extends BaseActivity {
	@InjectView(R.id.zixun_refresh_view)
	PullToRefreshLayout refresh_view;
	@InjectView(R.id.zixun_listview)
	ListView zixun_listview;
	private String url;
	private ZixunAdapter listAdapter;
	/**
	 * After page 1 this same list object is the adapter's items, so adding to it and notifying
	 * refreshes the view.
	 */
	private ArrayList<HashMap<String, String>> list;
	private Map<String, String> getmap;
	private int page = 1;
	/**
	 * Stays 0 until page 1 answers, so a load-more made before then goes straight to the end
	 * branch.
	 */
	private int zong_page;

	@Override
	protected void initView() {
		setContentView(R.layout.zixun);
		ButterKnife.inject(this);
		// The list and adapter exist before obtain runs, so its callback can use them.
		list = new ArrayList<HashMap<String, String>>();
		listAdapter = new ZixunAdapter(this);
		refresh_view
				.setOnRefreshListener(new MyListener());
		// When offline no request is sent, but the listeners are still wired, so a pull can retry.
		if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
			obtain();
		} else {
			showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6\u3002\u3002");
		}
		listen();
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void listen() {
		zixun_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The detail screen receives the row's map under "zixun", with "frompage" set to
				// "zixun".
				getmap = (HashMap<String, String>) zixun_listview
						.getItemAtPosition(position);
				
				SerializableMap tmpmap = new SerializableMap();  
	            tmpmap.setMap(getmap);  
	            Bundle bundle = new Bundle();
	            bundle.putString("frompage", "zixun");
	            bundle.putSerializable("zixun", tmpmap); 
	            openActivity(ZiXunDetail.class, bundle);
			}
		});
	}

	private void obtain() {

		Map<String, String> map = new HashMap<String, String>();
		// uid and sid are fields of BaseActivity.
		map.put("uid", uid);
		map.put("sid", sid);
		map.put("action", "getnews");
		map.put("tops", "0");
		map.put("page", page + "");

		Response.Listener<JSONObject> news_listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {

				// 取json数据
				try {

					// Only msg "0" is handled; any other value leaves the list unchanged with no
					// message.
					if (response.getString("msg").equals("0")) {
						JSONArray news = response.getJSONArray("news");
						for (int i = 0; i < news.length(); i++) {
							// 1 获取基本信息
							JSONObject jObject = news.getJSONObject(i);
							final HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", jObject.getString("id"));
							map.put("ntitle", jObject.getString("ntitle"));
							map.put("npic",
									"http://static.host.example/" + jObject.getString("npic"));
							map.put("count", jObject.getString("count"));
							// The JSON key "readcout" is stored under "readcount", which the
							// adapter reads.
							map.put("readcount",
									jObject.getString("readcout"));
							map.put("createtime",
									jObject.getString("createtime"));
							map.put("url",
									"http://static.host.example/" + jObject.getString("nurl"));
							// On later pages each item is posted separately and the adapter is
							// notified each time. Page 1 fills the list directly and attaches the
							// adapter once, below.
							if (page > 1) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										list.add(map);
										listAdapter.notifyDataSetChanged();
									}
								});
							} else {
								list.add(map);
							}
						}
						// Only page 1 sets the total and attaches the adapter; later pages rely on
						// it already showing list.
						if (page == 1) {
							zong_page = response.getInt("pageCount");
							listAdapter.setItems(list);
							zixun_listview.setAdapter(listAdapter);
						}

					}
				} catch (Exception e) {
					// A missing key stops the rest of the page, but items added before it stay.
					e.printStackTrace();
				}
			}

		};

		Response.ErrorListener news_errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6\u3002\u3002");
			}
		};
		Request<JSONObject> news_request;
		news_request = new ApiPostRequest("https://api.host.example/ws/news.ashx",
				news_listener, news_errorListener, map);
		// Tags the request with the activity so a refresh can cancel it.
		news_request.setTag(ZixunActivity.this);
		
		MitaRoApplication.getInstance().getRequestQueue().add(news_request);

	}

	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			{
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						page = 1;
						list.clear();
						listAdapter.notifyDataSetChanged();
						MitaRoApplication.getInstance().getRequestQueue().cancelAll(ZixunActivity.this); // an earlier page's reply is dropped
						obtain();
						// Reports success as soon as the request is queued, not when the reply
						// arrives.
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					page++;
					if (page <= zong_page) {
						obtain();
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						showToast("\u5df2\u7ecf\u5230\u5e95\u4e86");
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.FAIL);
					}

				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

	}

	public class ZixunAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ImageLoader imageLoader;
		/**
		 * Null until setItems, so getCount reports 0.
		 */
		private List<HashMap<String, String>> items;

		public List<HashMap<String, String>> getItems() {
			return items;
		}

		public void setItems(List<HashMap<String, String>> itemcontext) {
			this.items = itemcontext;
		}

		public ZixunAdapter(Context context) {
			imageLoader = MitaRoApplication.getInstance().imageLoader;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (items != null) ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (items != null) ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (items != null) && (position < items.size()) ? position : 0;
		}

		class ViewHolder {
			TextView contact, readnum, commentnum, time;
			ImageView itemIcon;
		}

		/**
		 * One holder field is shared across getView calls; it holds whichever row was bound last.
		 */
		ViewHolder viewHolder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and looks up the child views only for new rows; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.zixun_item,
						parent, false);
				viewHolder.contact = (TextView) convertView
						.findViewById(R.id.zixunitme_contact);
				viewHolder.readnum = (TextView) convertView
						.findViewById(R.id.read_number);
				viewHolder.commentnum = (TextView) convertView
						.findViewById(R.id.comment_number);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.zixunlist_time);
				viewHolder.itemIcon = (ImageView) convertView
						.findViewById(R.id.zixunitem_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.contact.setText(items.get(position).get("ntitle")
					.toString());
			viewHolder.commentnum.setText(items.get(position).get("count")
					.toString());
			viewHolder.readnum.setText(items.get(position).get("readcount")
					.toString());

			// createtime must include milliseconds in this pattern, read in the device zone. A
			// string without them throws, and the time text is left blank.
			DateFormat formart = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS");
			String createtime = items.get(position).get("createtime")
					.toString();
			Date date;
			try {
				date = formart.parse(createtime);
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String ntime = MitaRoApplication.getInstance().twoDateDistance(
						date, curDate);
				viewHolder.time.setText(ntime);
			} catch (ParseException e) {
				viewHolder.time.setText("");
				e.printStackTrace();
			}

			// Uses the shared options, so every row shows the same placeholder while loading, for
			// an empty URI and on failure.
			imageLoader.displayImage(items.get(position).get("npic"),
					viewHolder.itemIcon, MitaRoApplication
					.getInstance().options);

			return convertView;
		}

	}

}
