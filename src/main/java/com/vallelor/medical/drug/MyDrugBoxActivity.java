/*
 * Shows a paged list of drugs in a medicine box and lets the user search, filter, open or delete
 * entries. The title passed in the launching intent picks the mode: the user's own box with
 * filters and long-press delete, another user's box by auid, or a relative's box by kind. Every
 * fetch goes through savemedical or obtainlove, which build a request from page and is_search.
 * chuanzhi turns each JSON reply into row maps in list, and DragAdapter renders them. Clicks, the
 * enter key and pull gestures reset or advance page before refetching, so page and is_search must
 * be set before each fetch.
 */
package com.vallelor.medical.drug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.sodrug.DragDetails;
import com.vallelor.medical.utils.SerializableMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDrugBoxActivity extends BaseActivity {

	@InjectView(R.id.et_search)
	EditText et_search;
	@InjectView(R.id.btn_so_drug)
	TextView btn_so_drug;
	@InjectView(R.id.btn_clear_search_text)
	Button btn_clear_search_text;
	@InjectView(R.id.drag_listview)
	ListView drag_listview;
	@InjectView(R.id.img_hand_add_drug)
	TextView img_hand_add_drug;
	@InjectView(R.id.yesorno_visiable_operation)
	RelativeLayout yesorno_visiable_operation;
	@InjectView(R.id.layout_clear_search_text)
	LinearLayout layout_clear_search_text;
	@InjectView(R.id.drugnot_right_away_count)
	TextView drugnot_right_away_count;
	
	/**搜索框布局*/
	@InjectView(R.id.search_linlayout)
	LinearLayout search_linlayout;
	
	/** 医疗箱标题 */
	@InjectView(R.id.medicine_box_title)
	TextView medicine_box_title;

	@InjectView(R.id.refresh_view)
	PullToRefreshLayout refresh_view;
	/**
	 * Query mode read by savemedical and bindingListview: 0 is the whole box, 1 a keyword search,
	 * 2 and 3 send the findexpiredmedical and findlessmedical actions, and 4 another user's box
	 * identified by auid.
	 */
	private int is_search = 0;
	/** 总页数 */
	private int zong_page;
	private String auid;
	/** 即将过期药品个数  */
	private int less;
	/**
	 * 1-based page sent with each request. Page 1 also means chuanzhi re-attaches the adapter and
	 * stores the page count.
	 */
	private int page = 1;
	/**
	 * Holds the row maps and is the same object DragAdapter receives through setItems, so clearing
	 * or appending here changes what the list shows once notifyDataSetChanged runs.
	 */
	private ArrayList<HashMap<String, String>> list;
	private DragAdapter listAdapter;
	private RequestQueue requestQueue;
	/**判断页面是否是密友、父母、子女药箱  */
	private boolean is_other = false;
	/**判别爱人、父母、子女药箱name */
	private String kind = null;
	/**
	 * action and url are rebuilt on every fetch, and bindingListview recomputes url to find the
	 * cached reply of the request that just failed.
	 */
	private String action = null;
	/**获取所点击的item */
	private Map<String, String> getmap;
	private String url;
	private String name;
	private String is_frienddrugbox;

	/**
	 * Order matters here: the layout and injection must exist before listeners are attached, and
	 * list must exist before titlecontent starts the first fetch that fills it.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_mymedicine_box);
		ButterKnife.inject(this);
		
		listAdapter = new DragAdapter(this);
		list = new ArrayList<HashMap<String, String>>();
		requestQueue = MitaRoApplication.getInstance().getRequestQueue();
		refresh_view.setOnRefreshListener(new MyListener());
		
		soso();
		
		
		titlecontent();
	}

	/**
	 * 封装头部标题
	 */
	private void titlecontent() {
		// The intent must carry extras with meorlove. With no bundle the next line throws, and a
		// null name makes the switch throw.
		Bundle myBundelForGetName = this.getIntent().getExtras();
		name = myBundelForGetName.getString("meorlove");
		
		medicine_box_title.setText(name);
		switch (name) {
		case "我的药箱":
			yesorno_visiable_operation.setVisibility(View.VISIBLE);
			savemedical();
			listen();
			// The own box passes is_mybox 0 to the detail screen, while both other modes pass 1.
			listviewlisten(0);
			break;
		// A title of "1" views another user's box. The auid extra is sent with mode 4, and the
		// page is read-only: no search bar, add button or long-press delete.
		case "1":
			auid = myBundelForGetName.getString("auid");
			yesorno_visiable_operation.setVisibility(View.GONE);
			search_linlayout.setVisibility(View.GONE);
			img_hand_add_drug.setVisibility(View.GONE);
			
			medicine_box_title.setText("查看结果");
			
			is_search = 4;
			savemedical();
			
			listviewlisten(1);
			break;
		// Any other title is treated as a relative's box, and obtainlove maps that title to a
		// kind.
		default:
			yesorno_visiable_operation.setVisibility(View.GONE);
			search_linlayout.setVisibility(View.GONE);
			img_hand_add_drug.setVisibility(View.GONE);
			is_other = true;
			obtainlove();
			listviewlisten(1);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/** 传值 */
	private void chuanzhi(JSONObject response) {
		// Handles a reply in which msg "0" means success; any other msg shows the server's txt.
		// Relative boxes read the medicalkit array and take the owner name and avatar from each
		// row, while other modes read medicals and take them from the top level. Any exception is
		// caught and printed, which leaves the rows added so far in list.
		try {
			if (response.getString("msg").equals("0")) {
				JSONArray medicals = null;
				if (is_other) {
					medicals = response.getJSONArray("medicalkit");
				} else {
					medicals = response.getJSONArray("medicals");
					// The badge with the count of drugs about to expire is refreshed only in mode
					// 0, so searches and filters keep the last count. A count of 0 hides it.
					if (is_search == 0) {
						less = response.getInt("less");
						if(less>0){
							drugnot_right_away_count.setVisibility(View.VISIBLE);
							drugnot_right_away_count.setText(less+"");
						} else {
							drugnot_right_away_count.setVisibility(View.GONE);
						}
					}
				}
				for (int i = 0; i < medicals.length(); i++) {
					final JSONObject jObject = medicals.getJSONObject(i);
					// Only the text before the first 'T' is kept, so a timestamp string becomes a
					// plain yyyy-MM-dd date.
					String[] data2 = jObject.getString("validdate").split("T");// 日期
					final String[] data3 = jObject.getString("createtime").split("T");// 创建日期
					final Integer dragid = jObject.getInt("id");
					
					DateFormat formart = new SimpleDateFormat("yyyy-MM-dd");// 转化时间格式
					// Days from now to midnight of the valid date, in the default time zone,
					// truncated toward zero by long division. With now at noon, a date two days
					// ahead is 36 hours away and gives 1. A date that passed 12 hours ago gives
					// -0.5, which becomes 0, not a negative value.
					final long life = (formart.parse(data2[0]).getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
					
					// Total units are pcs times count, so pcs 12 and count 3 store "36".
					String dragcount = String.valueOf((jObject.getInt("pcs")) * (jObject.getInt("count")));
					final HashMap<String, String> map = new HashMap<String, String>();
					map.put("dragid", jObject.getString("id"));
					map.put("dragvaliddate", data2[0]);
					map.put("dragname", jObject.getString("medicalname"));
					map.put("dragcompany", jObject.getString("company"));
					map.put("dragcreatetime", data3[0]);
					map.put("dragboxcount", jObject.getString("count"));
					map.put("dragcount", dragcount);
					map.put("pcs", jObject.getString("pcs"));
					map.put("days", String.valueOf(life));
					map.put("draginstruction", jObject.getString("instruction"));
					map.put("addmode", jObject.getString("addmode"));
					map.put("userid", jObject.getString("uid"));
					if (is_other) {
						map.put("username", jObject.getString("name"));
						map.put("imghead", "http://app.medkit.example/" + jObject.getString("avatar"));
					} else {
						map.put("username", response.getString("name"));
						map.put("imghead", "http://app.medkit.example/" + response.getString("avatar"));
					}

					// Later pages append through the UI thread and notify the adapter per row.
					// Page 1 fills list without notifying and binds the adapter below.
					if (page > 1) {
						MyDrugBoxActivity.this.runOnUiThread(new Runnable() {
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
				// Only page 1 reads pageCount and calls setAdapter again, which shows the list
				// from its top.
				if (page == 1) {
					zong_page = response.getInt("pageCount");
					listAdapter.setItems(list);
					drag_listview.setAdapter(listAdapter);
				}
			} else {
				showToast(response.getString("txt"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a keyword search for the current page. The reply goes through chuanzhi like the GET
	 * modes, but a failure only closes the loading dialog and does not fall back to the cache.
	 */
	private void searchdrug() {
		final String keyword = et_search.getText().toString().trim();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "findmedical");
		map.put("keyword", keyword);
		map.put("page", new StringBuilder().append(page).toString());
		map.put("uid", uid);
		map.put("sid", sid);
		map.put("keyword", keyword);
		Request<JSONObject> searchdrugrequset = null;
		searchdrugrequset = new ApiPostRequest("http://app.medkit.example/ws/"
				+ "medical.ashx", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				chuanzhi(response);
				MitaRoApplication.getInstance().closeloading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MitaRoApplication.getInstance().closeloading();
			}
		}, map);
		requestQueue.add(searchdrugrequset);
	}

	/** 获取药品列表 */
	private void savemedical() {
		// The loading dialog appears only for page 1, so load-more fetches run without it. Both
		// callbacks close it.
		if (page == 1) {
			MitaRoApplication.getInstance().openloading(this);
		}
		if (is_search == 1) {
			searchdrug();
		} else {

			if (is_search == 2) {
				action = "findexpiredmedical";
				url = "http://app.medkit.example/ws/" + "medical.ashx?action=" + action
						+ "&uid=" + uid + "&sid=" + sid + "&page=" + page;
			} else if (is_search == 3) {
				action = "findlessmedical";
				url = "http://app.medkit.example/ws/" + "medical.ashx?action=" + action
						+ "&uid=" + uid + "&sid=" + sid + "&page=" + page;
			} else if (is_search == 4) {
				action = "getmedicals";
				url = "http://app.medkit.example/ws/" + "medical.ashx?action=" + action
						+ "&uid=" + uid + "&sid=" + sid + "&page=" + page + "&auid="+auid;
			} else {
				action = "getmedicals";
				url = "http://app.medkit.example/ws/" + "medical.ashx?action=" + action
						+ "&uid=" + uid + "&sid=" + sid + "&page=" + page;
			}

			Request<JSONObject> mediclauprequset = new ApiGetRequest(url, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					chuanzhi(response);
					MitaRoApplication.getInstance().closeloading();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// On failure, bindingListview shows the last cached reply for the same URL, if
					// one exists.
					bindingListview();
					MitaRoApplication.getInstance().closeloading();
				}
			});

			requestQueue.add(mediclauprequset);
		}
	}

	/** 获取爱人/父母/子女药箱的list */
	private void obtainlove() {
		// Fetches a relative's box for the current page. kind comes from the title, and a title
		// matching none of the three keeps the previous kind, which starts as null.
		if (page == 1) {
			MitaRoApplication.getInstance().openloading(this);
		}
		if (name.equals("爱人药箱")) {
			kind = "1";
		} else if (name.equals("父母药箱")) {
			kind = "2";
		} else if (name.equals("子女药箱")) {
			kind = "3";
		}

		url = "http://app.medkit.example/ws/" + "medical.ashx?action=getmedicalsbykind"
				+ "&uid=" + uid + "&sid=" + sid + "&page=" + page + "&kind="
				+ kind;
		Request<JSONObject> getmedicalsbykindrequset = new ApiGetRequest(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				chuanzhi(response);
				MitaRoApplication.getInstance().closeloading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				bindingListview();
				MitaRoApplication.getInstance().closeloading();
			}
		});
		MitaRoApplication.getInstance().getRequestQueue().add(getmedicalsbykindrequset);
	}

	/**
	 * 数据缓存
	 */
	private void bindingListview() {
		// Rebuilds the URL of the failed GET. If the request queue's cache has an entry under that
		// URL, its stored body goes to chuanzhi as if it had just arrived; with no entry the list
		// stays as it was.
		if (is_other) {
			if (name.equals("密友药箱")) {
				kind = "1";
			} else if (name.equals("父母药箱")) {
				kind = "2";
			} else if (name.equals("子女药箱")) {
				kind = "3";
			}
			url = "http://app.medkit.example/ws/" + "medical.ashx?action=getmedicalsbykind&"
					+ "uid=" + uid + "&sid=" + sid + "&page=" + page + "&kind="
					+ kind;
		} else {
			if (is_search == 2) {
				action = "findexpiredmedical";
			} else if (is_search == 3) {
				action = "findlessmedical";
			} else {
				action = "getmedicals";
			}

			url = "http://app.medkit.example/ws/" + "medical.ashx?action=" + action + "&uid="
					+ uid + "&sid=" + sid + "&page=" + page;
			if (is_search == 4) {
				url += "&auid=" + auid;
			}
		}

		if (requestQueue.getCache().get(url) != null) {
			String cachedResponse = null;
			// new String(byte[]) decodes with the platform default charset.
			cachedResponse = new String(requestQueue.getCache().get(url).data);
			try {
				JSONObject mrequest = new JSONObject(cachedResponse);
				chuanzhi(mrequest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@OnClick({ R.id.mydrugbox_return_button_img, R.id.img_hand_add_drug,
			R.id.img_my_drug, R.id.img_daoqi_drug, R.id.img_kucungaoji,
			R.id.btn_so_drug })
	public void Onclick(View v) {
		// Each branch that reloads the list resets page to 1, sets the mode and clears list before
		// savemedical, so chuanzhi starts from an empty list and binds the adapter again.
		switch (v.getId()) {
		case R.id.mydrugbox_return_button_img:
			finish();
			break;
		case R.id.img_hand_add_drug:
			// The add screen opens only while a network connection is available; otherwise a toast
			// explains why.
			if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
				openActivity(HandAddDragActivity.class);
			} else {
				showToast("您已断开网络链接");
			}
			break;
		case R.id.btn_so_drug:
			// A blank or whitespace-only keyword shows a prompt instead of searching.
			if (!et_search.getText().toString().trim().equals("")) {
				page = 1;
				is_search = 1;
				list.clear();
				listAdapter.notifyDataSetChanged();
				savemedical();
			}else {
				showToast("请填写搜索内容");
			}
			
			break;
		case R.id.img_daoqi_drug:
			page = 1;
			is_search = 2;
			list.clear();
			listAdapter.notifyDataSetChanged();
			savemedical();
			break;
		case R.id.img_my_drug:
			page = 1;
			list.clear();
			listAdapter.notifyDataSetChanged();
			
			is_search = 0;
			savemedical();
			break;
		case R.id.img_kucungaoji:
			page = 1;
			is_search = 3;
			list.clear();
			listAdapter.notifyDataSetChanged();
			savemedical();
			break;
		default:
			break;
		}
	}

	/** 搜索框监听 */
	private void soso() {
		// The clear button's container is visible only while the box holds text. Clearing the text
		// through the button also hides it directly.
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
				// Only the key-up of enter acts, so one press searches once. Returning false lets
				// the EditText still handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (!et_search.getText().toString().trim().equals("")) {
						page = 1;
						is_search = 1;
						list.clear();
						listAdapter.notifyDataSetChanged();
						savemedical();
					}else {
						showToast("请填写搜索内容");
					}
					return false;
				}
				return false;
			}
		});
	}

	/**
	 * listview监听
	 */
	private void listviewlisten(final int is_mybox) {
		// A tap opens the detail screen with the tapped row's map wrapped in SerializableMap,
		// along with its drug name, company and the is_mybox flag given here.
		drag_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getmap = (HashMap<String, String>) drag_listview.getItemAtPosition(position);
				SerializableMap tmpmap = new SerializableMap();
				tmpmap.setMap(getmap);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiugai_drag", tmpmap);
				bundle.putInt("is_mybox", is_mybox);
				bundle.putString("frompage", "mybox");
				bundle.putString("name", getmap.get("dragname"));
				bundle.putString("company", getmap.get("dragcompany"));
				openActivity(DragDetails.class, bundle);

			}
		});
	}

	/**
	 * 绑定长按
	 */
	private void listen() {
		// A long press offers delete or cancel, and delete asks for confirmation before del_mydrug
		// runs. getmap is set here and read later by del_mydrug for the row id. Returning true
		// keeps a plain click from also firing.
		drag_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View drag_view, final int position, long id) {
				String[] arr = new String[] { "删除", "取消" };
				getmap = (HashMap<String, String>) drag_listview.getItemAtPosition(position);
				new AlertDialog.Builder(MyDrugBoxActivity.this).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_alert).setItems(arr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							AlertDialog.Builder builder = new AlertDialog.Builder(MyDrugBoxActivity.this);
							builder.setTitle(getText(R.string.hint));
							builder.setMessage(getText(R.string.del_f_hint));
							builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									del_mydrug(position);
								}
							});
							// 取消
							builder.setNegativeButton(R.string.cancal, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									dialoginterface.dismiss();
								}
							});
							builder.show();
							dialog.dismiss();
							break;
						case 1:
							dialog.dismiss();
							break;
						}
					}
				}).show();
				return true;
			}
		});
	}

	/** 长按删除药品 */
	private void del_mydrug(final int position) {
		// Posts delmedical with the id from getmap and shows the server's txt either way. On msg
		// "0" the row at position is removed from list; position refers to the list as it stood at
		// the long press.
		if (page == 1) {
			MitaRoApplication.getInstance().openloading(this);
		}
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("uid", uid);
		map1.put("sid", sid);
		map1.put("action", "delmedical");
		map1.put("mid", getmap.get("dragid"));
		Request<JSONObject> delmedicalprequset = new ApiPostRequest("http://app.medkit.example/ws/"
				+ "medical.ashx", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					showToast(response.getString("txt"));
					if (response.getString("msg").equals("0")) {
						list.remove(position);
						listAdapter.notifyDataSetChanged();
					}
					MitaRoApplication.getInstance().closeloading();
				} catch (JSONException e) {
					e.printStackTrace();
					MitaRoApplication.getInstance().closeloading();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MitaRoApplication.getInstance().closeloading();
			}
		}, map1);
		MitaRoApplication.getInstance().getRequestQueue().add(delmedicalprequset);
	}

	/**
	 * 适配器
	 */
	public class DragAdapter extends BaseAdapter {
		/**
		 * The same list object chuanzhi passes in, so getCount and getView reflect list directly;
		 * it stays null until the first page binds it.
		 */
		private List<HashMap<String, String>> items;
		ViewHolder viewHolder = null;
		private LayoutInflater mInflater;
		private ImageLoader imageLoader = MitaRoApplication.getInstance().imageLoader;

		public DragAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public List<HashMap<String, String>> getItems() {
			return items;
		}

		public void setItems(List<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Positions past the end map to id 0 instead of throwing.
			return items == null ? 0 : position >= items.size() ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag. Every text and colour is set
			// again below, so a row that was red does not stay red.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.draglistviewitem, parent, false);
				viewHolder.itemName = (TextView) convertView.findViewById(R.id.uid_name);
				viewHolder.darg_name = (TextView) convertView.findViewById(R.id.showdragname);
				viewHolder.dragcompany = (TextView) convertView.findViewById(R.id.showdragcompany);
				viewHolder.boxcount = (TextView) convertView.findViewById(R.id.showboxcount);
				viewHolder.boxcontent = (TextView) convertView.findViewById(R.id.showboxcontent);
				viewHolder.add_dragtime = ((TextView) convertView.findViewById(R.id.add_dragtime));
				viewHolder.limit_time = ((TextView) convertView.findViewById(R.id.limit_time));
				viewHolder.drag_ins = (TextView) convertView.findViewById(R.id.show_drag_ins);
				viewHolder.itemIcon = (CircleImageView) convertView.findViewById(R.id.img_friend_head);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.itemName.setText(items.get(position).get("username").toString());
			viewHolder.darg_name.setText(items.get(position).get("dragname").toString());
			viewHolder.dragcompany.setText(items.get(position).get("dragcompany").toString());
			viewHolder.add_dragtime.setText(items.get(position).get("dragcreatetime").toString());
			viewHolder.boxcount.setText(items.get(position).get("dragboxcount").toString());
			viewHolder.boxcontent.setText(items.get(position).get("dragcount").toString());
			viewHolder.drag_ins.setText(items.get(position).get("draginstruction").toString());

			imageLoader.displayImage(items.get(position).get("imghead"),viewHolder.itemIcon, MitaRoApplication.getInstance().options);

			// days was stored as text by chuanzhi and is parsed back here.
			int day = Integer.valueOf(items.get(position).get("days").toString());

			// For example, -3 shows the expired label, 0 to 30 shows the days with the
			// about-to-expire label, and 45 shows only 45 with the day unit.
			if (day < 0) {
				viewHolder.limit_time.setText("已过期");
			} else if (day >= 0 && day <= 30) {
				viewHolder.limit_time.setText(day + "天"+"(即将过期)");
			} else {
				viewHolder.limit_time.setText(day + "天");
			}
			
			/** 剩余天数不超过30时页面显示为红色 */
			if (day <= 30) {
				viewHolder.itemName.setTextColor(Color.RED);
				viewHolder.darg_name.setTextColor(Color.RED);
				viewHolder.dragcompany.setTextColor(Color.RED);
				viewHolder.add_dragtime.setTextColor(Color.RED);
				viewHolder.boxcount.setTextColor(Color.RED);
				viewHolder.boxcontent.setTextColor(Color.RED);
				viewHolder.limit_time.setTextColor(Color.RED);
				viewHolder.drag_ins.setTextColor(Color.RED);
			} else {
				viewHolder.itemName.setTextColor(Color.BLACK);
				viewHolder.darg_name.setTextColor(Color.BLACK);
				viewHolder.dragcompany.setTextColor(Color.BLACK);
				viewHolder.add_dragtime.setTextColor(Color.BLACK);
				viewHolder.boxcount.setTextColor(Color.BLACK);
				viewHolder.boxcontent.setTextColor(Color.BLACK);
				viewHolder.limit_time.setTextColor(Color.BLACK);
				viewHolder.drag_ins.setTextColor(Color.BLACK);
			}

			return convertView;
		}

		class ViewHolder {
			TextView itemName, darg_name, dragcompany, boxcount, boxcontent,
					add_dragtime, limit_time, addsource, drag_ins;
			CircleImageView itemIcon;
		}
	};
	

	/** 上下拉 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		/**
		 * Both gestures wait 2 seconds through a Handler on the UI thread before acting. Refresh
		 * restarts from page 1. Load more advances page and fetches it, or reports failure once
		 * page exceeds zong_page.
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					page = 1;
					list.clear();
					listAdapter.notifyDataSetChanged();
					if (is_other) {
						obtainlove();
					} else {
						savemedical();
					}

					// 告诉控件刷新完毕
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
					// page is raised before the check. With zong_page 3 and page 3, it becomes 4
					// and no fetch happens; page stays at 4 until a refresh or filter resets it to
					// 1.
					page += 1;
					if (page <= zong_page) {
						if (is_other) {
							obtainlove();
						} else {
							savemedical();
						}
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
