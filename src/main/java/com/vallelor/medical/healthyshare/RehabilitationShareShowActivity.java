/*
 * Shows a paged list of shares, either for one department or, when the intent carries extras, for
 * another user, with search, pull-to-refresh and load-more. initView reads the department name and
 * number from the application's tmpResultsCache. showlist then builds a GET URL from page, uid,
 * sid and either the department or shareuid, and queues it. tolist turns the JSON into maps in
 * sharelist, which the adapter holds by reference; on a failed request, bendihuancun reparses the
 * Volley cache entry for the department URL. ShareListener resets or increments page, and clicks
 * pass values to other screens through tmpResultsCache.
 */
package com.vallelor.medical.healthyshare;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.mitaro.view.CircleImageView;
import com.mitaro.view.PullToRefreshLayout;
import com.vallelor.medical.api.ApiGetRequest;
import com.vallelor.medical.own.LoginActivity;
import com.vallelor.medical.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康分类展示
 * 
 */
public class RehabilitationShareShowActivity extends BaseActivity{

	@InjectView(R.id.listview_healthyshare_show)
	ListView listview_healthyshare_show;
	@InjectView(R.id.rb_et_search)
	EditText et_search;
	@InjectView(R.id.rb_layout_clear_search_text)
	LinearLayout layout_clear_search_text;
	@InjectView(R.id.rb_btn_clear_search_text)
	Button btn_clear_search_text;
	@InjectView(R.id.rb_lv_search)
	LinearLayout rb_lv_search;
	@InjectView(R.id.to_rehabilition_share)
	TextView to_rehabilition_share;
	@InjectView(R.id.share_refresh_view)
	PullToRefreshLayout share_refresh_view;
	@InjectView(R.id.department_title)
	TextView department_title;
	@InjectView(R.id.share_list_hint)
	LinearLayout share_list_hint;
	@InjectView(R.id.share_list_hint_tv)
	TextView share_list_hint_tv;

	/**
	 * Holds the last URL built by showlist or bendihuancun; bendihuancun rebuilds it as the
	 * department URL before the cache lookup.
	 */
	private String url;
	private boolean is_search = false;
	private boolean is_myshare = false;

	/**
	 * page is 1-based and goes into every URL; zong_page is read from pageCount only when page is
	 * 1 and bounds onLoadMore.
	 */
	private  int page=1;
	private  int zong_page;
	private String keshi_num="";
	private String action=null;
	private String shareuid;
	/**
	 * Set in initView when the intent has any extras; it switches showlist to the other-user query
	 * and skips the cache fallback on error.
	 */
	private boolean is_othershares=false;
	private  Bundle bundle;
	private RequestQueue requestQueue;
	private ShareHealthyListAdapter shareHealthyListAdapter;
	/**
	 * Shared with the adapter through setItems, so adding to or clearing this list changes what
	 * the ListView shows once notifyDataSetChanged runs.
	 */
	private ArrayList<HashMap<String, String>> sharelist;

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_rehabilitation_share_show);
		// Must run after setContentView so the annotated views can be found in the inflated
		// layout.
		ButterKnife.inject(this);
		sharelist=new ArrayList<HashMap<String,String>>();
		shareHealthyListAdapter=new ShareHealthyListAdapter(RehabilitationShareShowActivity.this);
		requestQueue=MitaRoApplication.getInstance().getRequestQueue();
		String keshi=MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("keshi");
		department_title.setText(keshi);
		keshi_num=MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("keshinum");
		share_refresh_view.setOnRefreshListener(new ShareListener());
		// Any extras at all mark the screen as showing another user's shares; shareuid is null if
		// the extras lack that key.
		bundle=getIntent().getExtras();
		if (bundle != null) {
			shareuid = bundle.getString("shareuid");
			is_othershares = true;
		}
		// showlist reads keshi_num, shareuid and is_othershares, so they must be set before this
		// call.
		showlist();
		soso();
		listener();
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
	private void listener() {
		listview_healthyshare_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The adapter's getItem returns the row map built by tolist, so id is the share id
				// stored for the detail screen under shareid.
				HashMap<String, String> getmap = (HashMap<String, String>) listview_healthyshare_show.getItemAtPosition(position);
				MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("shareid", getmap.get("id"));
				openActivity(RehabilitationShareListdetail.class);
			}
		});
	}

	// 搜索
	private void soso() {
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Shows the clear button only while the field holds text; clearing through the
				// button below also lands here with length 0.
				int textLength = et_search.getText().length();

				if (textLength > 0) {
					layout_clear_search_text.setVisibility(View.VISIBLE);
				} else {
					layout_clear_search_text.setVisibility(View.GONE);
				}

			}
		});
		btn_clear_search_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				et_search.setText("");
				layout_clear_search_text.setVisibility(View.GONE);
			}
		});
		et_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up half of Enter starts the search, so one press opens ShareSearch
				// once; returning false leaves the key to the EditText as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					// The trimmed text must be non-blank; it is stored under sharekeyword, the
					// same key the btn_so_share branch of click uses.
					if (!StringUtil.isBlank(et_search.getText().toString()
							.trim())) {

						MitaRoApplication
								.getInstance()
								.getCacheModel().tmpResultsCache
								.put("sharekeyword",
										et_search.getText().toString().trim());
						openActivity(ShareSearch.class);
					} else {

						showToast("填写不能为空");
					}

				}

				return false;
			}
		});

	}



	private void showlist(){
		//显示刷新工具视图
		share_refresh_view.setVisibility(View.VISIBLE);
		// The refresh layout is shown and the empty-list hint hidden before each request.
		share_list_hint.setVisibility(View.GONE);
		MitaRoApplication.getInstance().openloading(RehabilitationShareShowActivity.this);
		//当从其他界面跳转过来，查看别的用户分享
		if (is_othershares == true) {
			// The other-user query passes shareuid as ouid along with page, and sends no
			// departmentid.
			String action="getothershare";
			url="https://app.healthshare.example/ws/share.ashx?action="+action+"&uid="+uid+"&sid="+sid+"&page="+page+"&ouid="+shareuid;
			department_title.setText("更多内容");
			//隐藏搜索
			rb_lv_search.setVisibility(View.GONE);
			//隐藏小房子
			to_rehabilition_share.setVisibility(View.GONE);
		} else {
			action="getshare";
			//未登录状态，uid为空
			if(uid.equals("")){
				url="https://app.healthshare.example/ws/share.ashx?action="+action+"&page="+page+"&departmentid="+keshi_num;
			} else {// 登录状态
				url="https://app.healthshare.example/ws/share.ashx?action="+action+"&uid="+uid+"&sid="+sid+"&page="+page+"&departmentid="+keshi_num;
			}
		}
		Request<JSONObject> getsharerequset=new ApiGetRequest(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The rows are parsed in the Volley response callback, and only then is the
				// loading dialog opened above closed.
				tolist(response);
				MitaRoApplication.getInstance().closeloading();
			}}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// count snapshots the list size, so the check below can tell whether the cache
				// fallback added any rows.
				int count = sharelist.size();
				//如果数据不是展示更多分享
				if (is_othershares == false) {
				bendihuancun();
				}
				// Example: load-more moved page from 2 to 3, the request fails, and the cache has
				// nothing for page 3. The size is unchanged, so page goes back to 2 and the next
				// load-more asks for page 3 again; page 1 is never rolled back.
				if (page > 1 && sharelist.size() == count) {
					page--; // 加载更多失败且无缓存，页码还原
				}
				MitaRoApplication.getInstance().closeloading();
			}
		});
		requestQueue.add(getsharerequset);
	}

	// 请求失败时从本地缓存读取
	private void bendihuancun(){
		//显示刷新工具视图
		share_refresh_view.setVisibility(View.VISIBLE);
		share_list_hint.setVisibility(View.GONE);
		action="getshare";
		//未登录状态，uid为空
		if(uid.equals("")){
			url="https://app.healthshare.example/ws/share.ashx?action="+action+"&page="+page+"&departmentid="+keshi_num;
		} else {// 登录状态
			url="https://app.healthshare.example/ws/share.ashx?action="+action+"&uid="+uid+"&sid="+sid+"&page="+page+"&departmentid="+keshi_num;
		}
		// The cache is looked up by the rebuilt URL, so it only matches an earlier fetch with the
		// same uid, sid, page and department; without an entry the list stays as it is.
		if (requestQueue.getCache().get(url)!=null) {
			// The cached bytes are decoded with the platform default charset and parsed exactly
			// like a live response.
			String cachestring=new String(requestQueue.getCache().get(url).data);
			try {
				JSONObject cacheobject=new JSONObject(cachestring);
				tolist(cacheobject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void tolist(JSONObject response) {
		try {
			// msg equal to "0" marks success; otherwise the server's txt is shown as a toast. A
			// missing key or malformed item throws JSONException and ends the loop, keeping the
			// rows already added or posted.
			if(response.getString("msg").equals("0")){
				JSONArray shares=response.getJSONArray("shares");
				for (int i = 0; i < shares.length(); i++) {
					JSONObject shareobj=shares.getJSONObject(i);
					final HashMap<String, String> sharelistmap=new HashMap<String, String>();
					sharelistmap.put("id", shareobj.getString("id"));
					sharelistmap.put("uid", shareobj.getString("uid"));
					sharelistmap.put("name",shareobj.getString("name"));
					// Avatar paths from the server are relative, so the site root is prefixed
					// before the image loader sees them.
					sharelistmap.put("avatar", "http://app.healthshare.example/"+shareobj.getString("avatar"));
					sharelistmap.put("createtime",shareobj.getString("createtime"));
					sharelistmap.put("description", shareobj.getString("description"));
					sharelistmap.put("commentcount",shareobj.getString("commentcount"));
					sharelistmap.put("praisecount", shareobj.getString("praisecount"));
					sharelistmap.put("selfpraise", shareobj.getString("selfpraise"));
					// Rows for later pages are added and announced one at a time through
					// runOnUiThread; page-1 rows are added directly and shown through setAdapter
					// below.
					if(page>1){
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								sharelist.add(sharelistmap);
								shareHealthyListAdapter.notifyDataSetChanged();
							}
						});
					}else{
						sharelist.add(sharelistmap);
					}
				}
				// Only the first page reads the page count and attaches the adapter; later pages
				// rely on the adapter already holding sharelist.
				if (page==1) {
					zong_page=response.getInt("pageCount");
					shareHealthyListAdapter.setItems(sharelist);
					listview_healthyshare_show.setAdapter(shareHealthyListAdapter);
				}
			} else {
				showToast(response.getString("txt"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@OnClick({R.id.healthy_share_return_button_img,R.id.btn_so_share,R.id.to_rehabilition_share})
	public void click(View v) {
		// One handler serves all three click ids, told apart by the view's id.
		switch (v.getId()) {

		case R.id.healthy_share_return_button_img:

			finish();
			break;
		case R.id.btn_so_share:
			if (!StringUtil.isBlank(et_search.getText().toString().trim())) {

				MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put(
						"sharekeyword", et_search.getText().toString().trim());

				openActivity(ShareSearch.class);
			} else {

				showToast("填写不能为空");
			}
			break;
		// 加小房子
		case R.id.to_rehabilition_share:
			// An empty uid means not logged in, which sends the user to LoginActivity instead of
			// AddRehabilitationShare.
			if(uid.equals("")){
				openActivity(LoginActivity.class);
			}else {
				openActivity(AddRehabilitationShare.class);
			}

			break;
		}
	}

	/**
	 * Binds row maps with the keys tolist writes; items is the activity's own sharelist, so the
	 * adapter sees every change made to it.
	 */
	public static class ShareHealthyListAdapter extends BaseAdapter
	{
		private ImageLoader imageLoader=MitaRoApplication.getInstance().imageLoader;
		public ShareHealthyListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		private List<HashMap<String, String>> items;

		public List<HashMap<String, String>> getItems() {
			return items;
		}

		public void setItems(List<HashMap<String, String>> items) {
			this.items = items;
		}

		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			// With no items set the list reports zero rows, so getView is not asked for a row
			// before setItems.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return items != null ? items.get(arg0) : null;
		}

		@Override
		public long getItemId(int arg0) {
			// The id is the position itself, or 0 when items is unset or the position is out of
			// range.
			return items == null || arg0 >= items.size() ? 0 : arg0;
		}

		/**
		 * viewHolder is a field reused across getView calls and holds the holder of the row
		 * currently being bound.
		 */
		ViewHolder viewHolder = null;
		String isno_dianzan;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.healthy_share_listitem, parent, false);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Child views are looked up on every call, so the holder always points into the
			// current convertView, whether new or recycled.
			viewHolder.share_show_name = ((TextView) convertView.findViewById(R.id.share_show_name));
			viewHolder.share_show_time = ((TextView) convertView.findViewById(R.id.share_show_time));
			viewHolder.share_show_neirong = ((TextView) convertView.findViewById(R.id.share_show_neirong));
			viewHolder.share_show_pl_num = ((TextView) convertView.findViewById(R.id.share_show_pl_num));
			viewHolder.dianzan_num = ((TextView) convertView.findViewById(R.id.dianzan_num));
			viewHolder.img_dianzan = ((ImageView)convertView.findViewById(R.id.img_dianzan));
			viewHolder.itemIcon = ((CircleImageView) convertView.findViewById(R.id.share_show_img));
			viewHolder.lin_img_dianzan = ((LinearLayout)convertView.findViewById(R.id.lin_img_dianzan));
			viewHolder.share_show_name.setText(items.get(position).get("name").toString());
			String createtime = items.get(position).get("createtime").toString();

			// createtime must match this pattern, with three fraction digits; the parsed date is
			// turned into a distance from now by twoDateDistance, and a value that does not parse
			// leaves share_show_time untouched.
			DateFormat formart = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			Date date;
			try {
				date = formart.parse(createtime);
				Date curDate = new Date(System.currentTimeMillis());
				String pinglun_time = MitaRoApplication.getInstance().twoDateDistance(date, curDate);
				viewHolder.share_show_time.setText(pinglun_time);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			viewHolder.share_show_neirong.setText(items.get(position).get("description").toString());

			viewHolder.share_show_pl_num.setText(items.get(position).get("commentcount").toString());
			imageLoader.displayImage(items.get(position).get("avatar"), viewHolder.itemIcon,MitaRoApplication.getInstance().options);
			viewHolder.dianzan_num.setText(items.get(position).get("praisecount").toString());
			isno_dianzan =items.get(position).get("selfpraise").toString();
			// A selfpraise of "1" shows the praised icon and "0" the unpraised one; any other
			// value leaves the image as it is.
			if (isno_dianzan.equals("1")) {							//已经点过了赞就显示亮星，没点过就显示星
				viewHolder.img_dianzan.setImageResource(R.drawable.qzone_picviewer_bottom_praise_icon);
			} else if (isno_dianzan.equals("0")){
				viewHolder.img_dianzan.setImageResource(R.drawable.qzone_picviewer_bottom_unpraise_icon);
			}
			return convertView;
		}
		class ViewHolder {
			TextView share_show_name;
			TextView share_show_time;
			TextView share_show_neirong;
			TextView share_show_pl_num;
			TextView dianzan_num;
			ImageView img_dianzan;
			CircleImageView itemIcon;
			LinearLayout lin_img_dianzan;
		}
	}


	/**
	 * 动画刷新，加载
	 *
	 */
	public class ShareListener implements PullToRefreshLayout.OnRefreshListener {

		/**
		 * After a 2000 ms Handler delay, resets to page 1, empties the shared list, refreshes the
		 * adapter and reloads; refreshFinish is reported once the request is queued, not when it
		 * returns.
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

			// 下拉刷新操作
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					page=1;
					sharelist.clear();
					shareHealthyListAdapter.notifyDataSetChanged();
					showlist();
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// page is incremented before the check. Example: zong_page 3 and page 3 gives
					// page 4, the toast and FAIL, and page stays 4, so every further pull also
					// fails until a refresh resets it.
					page++;
					if (page <= zong_page) {
						showlist();
						// SUCCEED is reported as soon as the next page's request is queued.
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						showToast("已经到底了");
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

	}




}
