/*
 * Shows paged drug search results for a search key passed in the launching intent, fetched by POST
 * and held as string maps. initView binds views, then either starts the first request or shows an
 * offline message. obtain_druglist sends the current page number, and its listener fills
 * drug_list, which the inner adapter shares by reference. The pull-to-refresh listener resets page
 * to 1 or advances it against the page count from the first response. Tapping a row passes its map
 * on to DragDetails.
 */
package com.vallelor.medical.sodrug;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SerializableMap;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugList extends BaseActivity {
	@InjectView(R.id.lin_drug_info)
	LinearLayout lin_drug_info;
	
	@InjectView(R.id.listview_drug_info)
	ListView listview_drug_info;
	
	@InjectView(R.id.sodrug_refresh_view)
	PullToRefreshLayout sodrug_refresh_view;
	
	@InjectView(R.id.tv_drug_info)
	TextView tv_drug_info;
	
	/**
	 * Total page count, read from pageCount only when page 1 loads; onLoadMore compares page
	 * against it.
	 */
	private int zong_page;
	/**
	 * 1-based page that obtain_druglist requests; 1 also marks the first load, which shows the
	 * loading dialog and attaches the adapter.
	 */
	private int page=1;
	/**
	 * One map per drug, keyed by the JSON field names; after setItems the adapter's items is this
	 * same list, so clear and add show up on notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> drug_list;
	private DragListAdapter dragListAdapter;
	@Override
	protected void initView() {
		setContentView(R.layout.drug_listview);
		ButterKnife.inject(this);
		dragListAdapter=new DragListAdapter(this);
		drug_list=new ArrayList<HashMap<String,String>>();
		
		// With no connection the refresh listener is never set, so the list stays hidden and only
		// the message panel shows.
		if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
			sodrug_refresh_view.setOnRefreshListener(new DrugListListener());
			obtain_druglist();
			listen();
		}else {
			sodrug_refresh_view.setVisibility(View.GONE);
			lin_drug_info.setVisibility(View.VISIBLE);
			tv_drug_info.setText("请链接网络可搜索到相关药品！");
		}
		
	}
	@Override
	public void onResume() {
	 super.onResume();
	 MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	 super.onPause();
	 MobclickAgent.onPause(this);
	}
	
	private void listen() {
		listview_drug_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> getmap=(HashMap<String, String>) listview_drug_info.getItemAtPosition(position);
				// Wraps the map so it can travel in the Bundle as a Serializable under
				// search_drug.
				SerializableMap tmpmap=new SerializableMap();
				tmpmap.setMap(getmap);
				Bundle bundle=new Bundle();
				bundle.putSerializable("search_drug", tmpmap);
				bundle.putString("frompage", "searchmedical");
				openActivity(DragDetails.class, bundle);
			}
		});
	}
	@OnClick(R.id.druglist_return_button_img)
	public void click()
	{
		finish();
	}
	
	public class DrugListListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					page=1;
					drug_list.clear();
					dragListAdapter.notifyDataSetChanged();
					obtain_druglist();
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
                     // Example: with zong_page 3, the first two pulls request pages 2 and 3; the
                     // next makes page 4, fails the check, shows the end toast and reports FAIL.
                     page=page+1;
					
					if (page<=zong_page) {
						obtain_druglist();
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}else {
						showToast("已经到底了");
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
			}.sendEmptyMessageDelayed(0, 2000);

		}

	}
	//获取药品列表
	private void obtain_druglist() {
		if (page==1) {
			MitaRoApplication.getInstance().openloading(this);
		}
		// The key must be in the intent extras; it is read again on every page so each request
		// repeats the same search.
		String search_key=getIntent().getExtras().getString("search_key");
		
		final HashMap<String, String> map=new HashMap<String, String>();
		 map.put("action", "search");
		 map.put("txt", search_key);
		 map.put("page", String.valueOf(page));
		ApiPostRequest s_med_request=new ApiPostRequest("http://app.example/ws/medical.ashx", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// msg "0" is the success case; any other value hides the list and shows the
					// server's txt message instead.
					if (response.getString("msg").equals("0")) {
						
						JSONArray medicals=response.getJSONArray("medicals");
						for (int i = 0; i < medicals.length(); i++) {
							
							JSONObject jObject=medicals.getJSONObject(i);
							final HashMap<String, String> drug_map=new HashMap<String, String>();
							drug_map.put("commonName", jObject.getString("commonName"));
							drug_map.put("specification", jObject.getString("specification"));
							drug_map.put("productName", jObject.getString("productName"));
							drug_map.put("indications", jObject.getString("indications"));
							drug_map.put("theUsage", jObject.getString("theUsage"));
							drug_map.put("taboo", jObject.getString("taboo"));
							drug_map.put("ingredient", jObject.getString("ingredient"));
							drug_map.put("interaction", jObject.getString("interaction"));
							drug_map.put("harmful", jObject.getString("harmful"));
							drug_map.put("notes", jObject.getString("notes"));
							drug_map.put("pharmaco", jObject.getString("pharmaco"));
							drug_map.put("reposit", jObject.getString("reposit"));
							drug_map.put("companyName", jObject.getString("companyName"));
							drug_map.put("otcDesc", jObject.getString("otcDesc"));
							drug_map.put("specialCrowd", jObject.getString("specialCrowd"));
							drug_map.put("validity", jObject.getString("validity"));
							
							// Later pages append to the list the adapter already shows and notify
							// it; page 1 only fills the list, which the adapter receives below.
							if (page>1) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										drug_list.add(drug_map);
										dragListAdapter.notifyDataSetChanged();
										
									}
								});
							}else {
								drug_list.add(drug_map);
							}
							
						}
						// On page 1 the adapter is attached after every row is added, and the page
						// count is stored for onLoadMore.
						if (page==1) {
							zong_page=response.getInt("pageCount");
							dragListAdapter.setItems(drug_list);
							listview_drug_info.setAdapter(dragListAdapter);
						}
						
						MitaRoApplication.getInstance().closeloading();
					}else {
						sodrug_refresh_view.setVisibility(View.GONE);
						lin_drug_info.setVisibility(View.VISIBLE);
						tv_drug_info.setText(response.getString("txt"));
						MitaRoApplication.getInstance().closeloading();
					}
				} catch (Exception e) {
					// A missing or mistyped JSON field lands here, and the loading dialog is still
					// closed.
					e.printStackTrace();
					MitaRoApplication.getInstance().closeloading();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MitaRoApplication.getInstance().closeloading();
				showToast("请链接网络可搜索到相关药品！");
				
			}
		},
		map
		);
		MitaRoApplication.getInstance().getRequestQueue().add(s_med_request);
	}
	/**
	 * Adapter over the shared list of drug maps; each row shows common name, specification, usage
	 * and an OTC label.
	 */
	public class DragListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<HashMap<String,String>>items;
		ViewHolder viewHolder = null;
		int is_show=-1;

		// 初始化适配器
		public DragListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public List<HashMap<String,String>> getItems() {
			return items;
		}

		public void setItems(List<HashMap<String,String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Before setItems the adapter reports zero rows, so getView is not asked for any.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, or 0 when there is no list or the position is past its
			// end.
			return (items == null || position >= items.size()) ? 0 : position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate the layout and store a holder in the tag; recycled rows take their
			// holder back from it.
			if (convertView == null) {
				viewHolder =new ViewHolder();
				convertView = mInflater.inflate(R.layout.drug_list_item, parent, false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.list_drag_name=(TextView)convertView.findViewById(R.id.list_drag_name);
			viewHolder.list_drag_specification=(TextView)convertView.findViewById(R.id.list_drag_specification);
			viewHolder.list_drag_isOTC=(TextView)convertView.findViewById(R.id.list_drag_isOTC);
			viewHolder.user_way_user_count=(TextView)convertView.findViewById(R.id.user_way_user_count);

			// Each key read here must be present in the row's map; obtain_druglist puts all of
			// them.
			viewHolder.list_drag_name.setText(items.get(position).get("commonName").toString());
			viewHolder.list_drag_specification.setText(items.get(position).get("specification").toString());
			viewHolder.user_way_user_count.setText(items.get(position).get("theUsage").toString());
			
			// An empty otcDesc hides the label; the else branch sets it visible again because a
			// recycled row may have hidden it.
			if (items.get(position).get("otcDesc").toString().equals("")) {
				viewHolder.list_drag_isOTC.setVisibility(View.GONE);
			}else {
				viewHolder.list_drag_isOTC.setVisibility(View.VISIBLE);
				viewHolder.list_drag_isOTC.setText(items.get(position).get("otcDesc").toString());
			}
			
			
            return convertView;
		}

		class ViewHolder {
			TextView list_drag_name;
			TextView list_drag_specification;
			TextView list_drag_isOTC;
			TextView user_way_user_count;
		}
	}

}
