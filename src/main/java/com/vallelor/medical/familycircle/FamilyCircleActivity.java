/*
 * Shows the user's friends split into three lists by each entry's kind. When the screen is opened
 * for drug-box access, a tap on a friend either opens that friend's drug box or asks for access.
 * initView builds three adapters and starts obtain_family, whose request feeds chuanzhi on success
 * and falls back to huancun on failure. huancun sends a cached copy of the same response through
 * chuanzhi, or shows a network hint through local_deal. chuanzhi fills list1, list2 and list3 and
 * hands them to the adapters of listview_mylove, listview_parents and listview_child.
 */
package com.vallelor.medical.familycircle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiGetRequest;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.drug.MyDrugBoxActivity;
import com.vallelor.medical.own.UserShow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友列表
 * 
 * 
 */
public class FamilyCircleActivity extends BaseActivity {

	@InjectView(R.id.listview_parents)
	ListView listview_parents;
	@InjectView(R.id.listview_mylove)
	ListView listview_mylove;
	@InjectView(R.id.mylove)
	TextView mylove;
	@InjectView(R.id.family_tishi)
	TextView family_tishi;
	@InjectView(R.id.lin_list_family)
	LinearLayout lin_list_family;
	@InjectView(R.id.mykids)
	TextView mykids;
	@InjectView(R.id.listview_child)
	ListView listview_child;
	@InjectView(R.id.myparents)
	TextView myparents;

	/**
	 * Each adapter serves one list: 1 for listview_mylove, 2 for listview_parents and 3 for
	 * listview_child, matching the kind values sorted in chuanzhi.
	 */
	FriendListAdapter friendListAdapter1;
	FriendListAdapter friendListAdapter2;
	FriendListAdapter friendListAdapter3;
	private RequestQueue requestQueue;

	/**
	 * Each row map holds the string keys name, id, friendheadimgUrl, kind, remark and viewkit,
	 * which the adapter and the item listeners read back.
	 */
	ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> list3 = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the friends request URL. obtain_family and huancun build the same string, so the cache
	 * lookup in huancun uses the URL the GET request was sent to.
	 */
	private String url = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_family_circle);
		ButterKnife.inject(this);
		friendListAdapter1 = new FriendListAdapter(this);
		friendListAdapter2 = new FriendListAdapter(this);
		friendListAdapter3 = new FriendListAdapter(this);
		requestQueue = MitaRoApplication.getInstance().getRequestQueue();
		Bundle bundle = getIntent().getExtras();
		obtain_family();
		// Item click listeners are installed only when the extras carry apply_see_drug equal to
		// druginfo. Otherwise, tapping a row does nothing beyond the row's own buttons.
		if (bundle != null) {
			if (bundle.getString("apply_see_drug").equals("druginfo")) {
				listviewlisten();
			}
		}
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

	/**
	 * 好友列表适配器
	 * 
	 * 
	 */
	class FriendListAdapter extends BaseAdapter {
		private List<HashMap<String, String>> items;
		Context context;
		int mposition;
		class ViewHolder {
			TextView itemName;
			TextView itemId;
			TextView family_remark;
			ImageView itemIcon;
			Button btn_more;
		}

		/**
		 * Reassigned on each getView call to the holder of the row being built.
		 */
		ViewHolder viewHolder = null;
		int chooseItem = -1;
		int type = -1;
		private ImageLoader imageLoader;
		private LayoutInflater mInflater;

		public List<HashMap<String, String>> getItems() {
			return items;
		}

		public void setItems(List<HashMap<String, String>> items) {
			this.items = items;
		}

		public FriendListAdapter(Context context) {
			imageLoader = MitaRoApplication.getInstance().imageLoader;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list, as before setItems is called, counts as zero rows.
			return this.items != null ? this.items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return this.items != null ? this.items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Returns the position as the id, or 0 when there is no list or the position is past
			// its end.
			return this.items == null || position >= this.items.size() ? 0
					: position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// New rows get an empty holder stored as their tag, and recycled rows reuse theirs.
			// Either way, the child views are looked up again below.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.familycircle_item,
						parent, false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.itemId = (TextView) convertView
					.findViewById(R.id.familycircle_id);
			viewHolder.itemName = (TextView) convertView
					.findViewById(R.id.familycircle_name);
			viewHolder.itemIcon = (ImageView) convertView
					.findViewById(R.id.familycircle_img);
			viewHolder.btn_more = (Button) convertView
					.findViewById(R.id.familycircle_btn);
			viewHolder.family_remark = (TextView) convertView
					.findViewById(R.id.family_remark);
			viewHolder.itemId.setText(this.items.get(position).get("id")
					.toString());
			String remark = this.items.get(position).get("remark").toString();
			String name = this.items.get(position).get("name").toString();
			// A non-empty remark becomes the main name, with the real name in brackets: remark
			// "Dad" and name "userA" show "Dad" and "(userA)". An empty remark shows just the name
			// and clears the bracket text, which a recycled row would otherwise keep.
			if (!remark.equals("")) {
				viewHolder.family_remark.setText("(" + name + ")");
				viewHolder.itemName.setText(remark);
			} else {
				viewHolder.itemName.setText(name);
				viewHolder.family_remark.setText("");
			}
			imageLoader
					.displayImage(this.items.get(position).get(
							"friendheadimgUrl"), viewHolder.itemIcon,
							MitaRoApplication.getInstance().options);
			// The friend's kind, id and viewkit go into the application's shared temporary cache
			// rather than a bundle, and they are put there before FriendsMore opens. position is
			// captured per row, so each button refers to its own friend.
			viewHolder.btn_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MitaRoApplication
							.getInstance()
							.getCacheModel()
							.tmpResultsCache
							.put("kind",
									FriendListAdapter.this.items.get(position)
											.get("kind").toString());
					MitaRoApplication
							.getInstance()
							.getCacheModel()
							.tmpResultsCache
							.put("fuid",
									FriendListAdapter.this.items.get(position)
											.get("id").toString());
					MitaRoApplication
							.getInstance()
							.getCacheModel()
							.tmpResultsCache
							.put("viewkit",
									FriendListAdapter.this.items.get(position)
											.get("viewkit").toString());

					openActivity(FriendsMore.class);
				}
			});
			// The avatar opens UserShow with the friend's id passed as avataruid.
			viewHolder.itemIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("avataruid",
							FriendListAdapter.this.items.get(position).get("id"));
					openActivity(UserShow.class, bundle);
				}
			});
			return convertView;
		}
	}

	/**
	 * 请求朋友有权限的药盒
	 * 
	 * 
	 */
	private void apply_friend_drugbox(String fuid) {
		// Sends an access request with action applyviewmedical for the friend in muid, alongside
		// the uid and sid values. The server's txt reply is shown in a dialog, and a network error
		// produces no feedback.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("muid", fuid);
		params.put("action", "applyviewmedical");
		Request<JSONObject> applyrequest = new ApiPostRequest(
				"http://app.example/ws/account.ashx",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobj) {
						try {
							MitaRoApplication.getInstance().dialog(
									jsonobj.getString("txt"),
									FamilyCircleActivity.this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, params);
		requestQueue.add(applyrequest);
	}

	/**
	 * 列表监听
	 * 
	 * 
	 */
	private void listviewlisten() {
		// The three listeners are identical apart from their list. A viewkit of "1" opens
		// MyDrugBoxActivity with auid set to the friend's id and meorlove set to "1"; any other
		// value sends an access request through apply_friend_drugbox.
		listview_mylove.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's row map, so the cast matches what
				// chuanzhi built.
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) listview_mylove
						.getItemAtPosition(position);
				String viewkit = map.get("viewkit");
				String fuid = map.get("id");
				if (viewkit.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("auid", fuid);
					bundle.putString("meorlove", "1");
					openActivity(MyDrugBoxActivity.class, bundle);
				} else {
					apply_friend_drugbox(fuid);
				}
			}
		});
		listview_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) listview_child
						.getItemAtPosition(position);
				String viewkit = map.get("viewkit");
				String fuid = map.get("id");
				if (viewkit.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("auid", fuid);
					bundle.putString("meorlove", "1");
					openActivity(MyDrugBoxActivity.class, bundle);
				} else {
					apply_friend_drugbox(fuid);
				}
			}
		});
		listview_parents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) listview_parents
						.getItemAtPosition(position);
				String viewkit = map.get("viewkit");
				String fuid = map.get("id");
				if (viewkit.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("auid", fuid);
					bundle.putString("meorlove", "1");
					openActivity(MyDrugBoxActivity.class, bundle);
				} else {
					apply_friend_drugbox(fuid);
				}
			}
		});
	}

	/**
	 * Shown when the live request fails and no cached copy exists: the lists are hidden and the
	 * hint asks the user to check the network.
	 */
	private void local_deal() {
		lin_list_family.setVisibility(View.GONE);
		family_tishi.setVisibility(View.VISIBLE);
		family_tishi.setText("请检查网络再获取好友信息！");
	}

	@OnClick({ R.id.family_return_button_img })
	public void click() {
		finish();
	}

	/**
	 * 从缓存获取好友数据
	 * 
	 * 
	 */
	private void huancun() {
		// Rebuilds the same URL obtain_family used, so the lookup finds that request's stored
		// response. A cache hit is parsed and sent through chuanzhi as if it had just arrived. A
		// parse failure only prints the trace and leaves the lists as they were.
		url = "http://app.example/ws/account.ashx?action=getfriends&uid="
				+ uid + "&sid=" + sid;
		if (requestQueue.getCache().get(url) != null) {
			String cachedResponse = new String(requestQueue.getCache()
					.get(url).data);
			JSONObject response = null;
			try {
				response = new JSONObject(cachedResponse);
				chuanzhi(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			local_deal();
		}
	}

	/**
	 * 传值
	 * 
	 * 
	 */
	private void chuanzhi(JSONObject response) {
		try {
			// A msg of "0" rebuilds all three lists. Any other msg shows the server's txt as a
			// toast and keeps the lists from before, which are empty on first load.
			String codestring = response.getString("msg");
			switch (codestring) {
			case "0":
				JSONArray friends = response.getJSONArray("firends");
				list1 = new ArrayList<HashMap<String, String>>();
				list2 = new ArrayList<HashMap<String, String>>();
				list3 = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < friends.length(); i++) {
					JSONObject jObject = friends.getJSONObject(i);
					String name = jObject.getString("name");// 姓名
					String id = jObject.getString("fuid");// ID
					// The avatar path from the server is appended to the host to form a full image
					// address.
					String friendheadimgUrl = "http://app.example/"
							+ jObject.getString("avatar");
					String kind = jObject.getString("kind");// 1.配偶
					// 2.父母
					// 3.子女
					String remark = jObject.getString("remark");
					String viewkit = jObject.getString("viewkit");
					// Friends with a kind other than 1, 2 or 3 are dropped.
					switch (kind) {
					case "1":
						HashMap<String, String> friendsmap1 = new HashMap<String, String>();
						friendsmap1.put("name", name);
						friendsmap1.put("id", id);
						friendsmap1.put("friendheadimgUrl", friendheadimgUrl);
						friendsmap1.put("kind", "1");
						friendsmap1.put("remark", remark);
						friendsmap1.put("viewkit", viewkit);
						list1.add(friendsmap1);
						break;
					case "2":
						HashMap<String, String> friendsmap2 = new HashMap<String, String>();
						friendsmap2.put("name", name);
						friendsmap2.put("id", id);
						friendsmap2.put("friendheadimgUrl", friendheadimgUrl);
						friendsmap2.put("kind", "2");
						friendsmap2.put("remark", remark);
						friendsmap2.put("viewkit", viewkit);
						list2.add(friendsmap2);
						break;
					case "3":
						HashMap<String, String> friendsmap3 = new HashMap<String, String>();
						friendsmap3.put("name", name);
						friendsmap3.put("id", id);
						friendsmap3.put("friendheadimgUrl", friendheadimgUrl);
						friendsmap3.put("kind", "3");
						friendsmap3.put("remark", remark);
						friendsmap3.put("viewkit", viewkit);
						list3.add(friendsmap3);
						break;
					}
				}
				break;
			default:
				showToast(response.getString("txt"));
				break;
			}
			// The no-friends hint appears only when all three lists are empty. The adapters are
			// still set below, so the lists show no rows.
			if (list1.size() == 0 && list2.size() == 0 && list3.size() == 0) {
				lin_list_family.setVisibility(View.GONE);
				family_tishi.setVisibility(View.VISIBLE);
				family_tishi
						.setText("您还没有好友,快点添加好友吧，意想不到的惊喜等着你！");
			}
			friendListAdapter1.setItems(list1);
			friendListAdapter2.setItems(list2);
			friendListAdapter3.setItems(list3);
			listview_mylove.setAdapter(friendListAdapter1);
			listview_parents.setAdapter(friendListAdapter2);
			listview_child.setAdapter(friendListAdapter3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void obtain_family() {
		// The loading dialog opened here is closed in both callbacks: after chuanzhi on success,
		// and before huancun on failure.
		MitaRoApplication.getInstance().openloading(this);
		url = "http://app.example/ws/account.ashx?action=getfriends&uid="
				+ uid + "&sid=" + sid;
		Request<JSONObject> friendsRequest = new ApiGetRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobj) {
						chuanzhi(jsonobj);
						MitaRoApplication.getInstance().closeloading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MitaRoApplication.getInstance().closeloading();
						huancun();
					}
				});
		requestQueue.add(friendsRequest);
	}

	/**
	 * Opens AddFriendActivtiy; other ids are ignored.
	 */
	@OnClick({ R.id.add_friend_tv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_friend_tv:
			openActivity(AddFriendActivtiy.class);
			break;
		default:
			break;
		}
	}
}
