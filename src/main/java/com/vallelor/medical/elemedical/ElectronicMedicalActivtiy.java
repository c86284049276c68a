/*
 * Shows a paged list of medical records. onResume resets to page 1 and loads either over the
 * network through obtain or from the request queue's cache through bendihuancun. Both paths pass
 * the JSON to shuju, which turns each record into a string map inside the shared list that
 * EleMedicalAdapter displays. Pull-to-refresh and load-more change page and reload the same way.
 * The search dialog instead posts a keyword query and rebuilds the list from its results. Tapping
 * a row hands that row's map to the detail activity. list, page and zong_page are state shared by
 * every loading path.
 */
package com.vallelor.medical.elemedical;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mitaro.view.PullToRefreshLayout;
import com.vallelor.medical.api.ApiGetRequest;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.vallelor.medical.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicMedicalActivtiy extends BaseActivity {
	/**
	 * Rebuilt before each load. bendihuancun depends on building the exact string obtain requests,
	 * because that string is the lookup key it uses in the cache.
	 */
	private String url;
	private Map<String, String> getmap;
	private EleMedicalAdapter eleMedicalAdapter;
	private RequestQueue requestQueue;
	/**
	 * The adapter holds this same list reference, so clearing or adding here changes what the rows
	 * show once the adapter is notified or reset.
	 */
	private ArrayList<HashMap<String, String>> list;
	private EditText ele_so_keyword;
	private Dialog searchDialog;// 搜索对话框
	private String begintime, latetime;
	private TextView medical_search_begintime, later_time;
	private Calendar calendar;
	private boolean is_loading = false;
	/**
	 * 1-based page number placed in the request URL; load-more increments it.
	 */
	private int page = 1;
	/**
	 * Total page count, read from pageCount only when page 1 is parsed. It stays 0 until then, so
	 * load-more reports the end until a first page has loaded.
	 */
	private int zong_page = 0;
	@InjectView(R.id.ele_refresh_view)PullToRefreshLayout ele_refresh_view;
	@InjectView(R.id.search_btn_electronic_medical)ImageView search_btn_electronic_medical;;
	@InjectView(R.id.addcase)RelativeLayout addcase;
	@InjectView(R.id.list_ele_medical) ListView list_ele_medical;

	/**
	 * list and adapter are created here because onResume and the refresh handlers dereference
	 * both.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_electronic_medical_records);
		ButterKnife.inject(this);
		list = new ArrayList<HashMap<String, String>>();
		eleMedicalAdapter = new EleMedicalAdapter(this);
		requestQueue = MitaRoApplication.getInstance().getRequestQueue();
		calendar = Calendar.getInstance();// 用来在时间选择器判断时间
		listItem_listener();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void listItem_listener() {
		list_ele_medical.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getItemAtPosition returns the adapter's map for the row. It is wrapped in
				// SerializableMap under the key bingli_to_detail, so the receiving activity must
				// read that same key.
				getmap = (HashMap<String, String>) list_ele_medical
						.getItemAtPosition(arg2);
				SerializableMap tmpmap = new SerializableMap();
				tmpmap.setMap(getmap);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bingli_to_detail", tmpmap);
				openActivity(EleMedicalDtailActivity.class, bundle);
			}

		});
		ele_refresh_view.setOnRefreshListener(new ELeListener());
	}

	/**
	 * Both callbacks defer their work through a Handler bound to the calling thread's looper: 1500
	 * ms for refresh and 2000 ms for load-more.
	 */
	public class ELeListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Refresh restarts at page 1 and empties the visible list before obtain
					// refills it asynchronously. refreshFinish runs right away, not when the
					// response arrives.
					page = 1;
					list.clear();
					eleMedicalAdapter.notifyDataSetChanged();
					obtain();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 1500);

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// page is incremented before the check. For example, with zong_page 3 and page
					// 3, page becomes 4, the end toast shows and page stays 4, so every later
					// load-more also fails until a refresh or resume resets it.
					page++;
					if (page <= zong_page) {
						if (MitaRoApplication.getInstance().checkNetworkConnection(ElectronicMedicalActivtiy.this)) {
							obtain();
						} else {
							// Offline, only pages whose URL is already in the cache add rows;
							// otherwise nothing is appended.
							bendihuancun();
						}
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						showToast("已经到底了");
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
			}.sendEmptyMessageDelayed(0, 2000);

		}
	}

	/**
	 * Every resume reloads from page 1, including when returning from the add or detail screens.
	 * Setting the adapter again rebinds the now empty list.
	 */
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		page = 1;
		list.clear();
		eleMedicalAdapter.setItems(list);
		list_ele_medical.setAdapter(eleMedicalAdapter);
		if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
			obtain();
		}else{
			bendihuancun();
		}
	}

	/**
	 * Parses a getrecords response. msg "0" means success; any other value shows txt in a dialog.
	 * Each date keeps only the part before "T", so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd, and the
	 * year-one placeholder date becomes an empty string. picture is a relative path appended to
	 * the host prefix. On JSONException the stack trace is printed, and rows added before the
	 * failure stay in the list.
	 */
	private void shuju(JSONObject response) {
		try {
			if (response.getString("msg").equals("0")) {
				JSONArray records = response.getJSONArray("records");
				for (int i = 0; i < records.length(); i++) {
					JSONObject recordObj = records.getJSONObject(i);
					final HashMap<String, String> ele_med_map = new HashMap<String, String>();
					String time1 = recordObj.getString("createtime");
					String time2 = recordObj.getString("diseasetime");
					String time3 = recordObj.getString("recovertime");
					String[] data1 = time1.split("T");
					String[] data2 = time2.split("T");
					String[] data3 = time3.split("T");
					if (data1[0].equals("0001-01-01")) {
						ele_med_map.put("createtime", "");
					} else {
						ele_med_map.put("createtime", data1[0]);
					}
					if (data2[0].equals("0001-01-01")) {
						ele_med_map.put("diseasetime", "");
					} else {
						ele_med_map.put("diseasetime", data2[0]);
					}
					if (data3[0].equals("0001-01-01")) {
						ele_med_map.put("recovertime", "");
					} else {
						ele_med_map.put("recovertime", data3[0]);
					}
					ele_med_map.put("description",
							recordObj.getString("description"));
					ele_med_map.put("drugrecord",
							recordObj.getString("drugrecord"));
					ele_med_map
							.put("diagnose", recordObj.getString("diagnose"));
					ele_med_map.put("rid", recordObj.getString("id"));
					ele_med_map.put("picture",
							"http://app.health.example/"
									+ recordObj.getString("picture"));
					// Later pages append each row on the UI thread and notify per row. Page 1 rows
					// are added directly, and the adapter is reattached once after the loop.
					if (page > 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								list.add(ele_med_map);
								eleMedicalAdapter.notifyDataSetChanged();
							}
						});
					} else {
						list.add(ele_med_map);
					}
				}
				if (page == 1) {
					// Only the first page sets the total, so zong_page reflects the server's count
					// at the last page-1 load.
					zong_page = response.getInt("pageCount");
					eleMedicalAdapter.setItems(list);
					list_ele_medical.setAdapter(eleMedicalAdapter);
				}
			} else {
				MitaRoApplication.getInstance().dialog(
						response.getString("txt"), ElectronicMedicalActivtiy.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loading indicator opens only for page 1, but closeloading runs on every outcome: empty
	 * result, parsed result, JSON error and request error.
	 */
	private void obtain() {
		if (page == 1) {
			MitaRoApplication.getInstance().openloading(
					ElectronicMedicalActivtiy.this);
		}
		// uid and sid come from the superclass.
		url = "http://app.health.example/ws/record.ashx?action=getrecords&uid="
				+ uid + "&sid=" + sid + "&page=" + page;
		Request<JSONObject> getrecords_requset = new ApiGetRequest(url,
				new Response.Listener<JSONObject>() {
						
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A recordCount of 0 shows the empty-list dialog and skips shuju, so
							// the list stays as cleared.
							if (response.getInt("recordCount") == 0) {
								MitaRoApplication.getInstance().dialog("您还没有添加电子病历！",
										ElectronicMedicalActivtiy.this);
								MitaRoApplication.getInstance().closeloading();
							} else {
								shuju(response);
								MitaRoApplication.getInstance().closeloading();
							}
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
				});
		requestQueue.add(getrecords_requset);
	}

	/**
	 * Looks up the shared queue's cache under the same URL obtain would request. With no entry it
	 * does nothing. The cached bytes are decoded with the platform default charset before being
	 * parsed by shuju.
	 */
	private void bendihuancun() {
		url = "http://app.health.example/ws/record.ashx?action=getrecords&uid="
				+ uid + "&sid=" + sid + "&page=" + page;
		if (requestQueue.getCache().get(url) != null) {
			String cachedResponse = new String(requestQueue.getCache().get(url).data);
			JSONObject response;
			try {
				response = new JSONObject(cachedResponse);
				shuju(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rows are shown from items, which may be null (count 0). getItemId simply returns the
	 * position.
	 */
	public class EleMedicalAdapter extends BaseAdapter {
		private List<HashMap<String, String>> items;
		private ImageLoader imageLoader = MitaRoApplication.getInstance().imageLoader;
		private LayoutInflater mInflater;
		/**
		 * Held as a field and reassigned on each getView call rather than kept per row.
		 */
		ViewHolder viewHolder = null;

		public EleMedicalAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		class ViewHolder {
			RelativeLayout ele_list_detail_title;
			TextView ele_list_add_time, cure_time;
			LinearLayout ele_list_font;
			ImageView itemIcon;
			TextView ill_time;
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
			return (items == null || position >= items.size()) ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row gets a fresh holder stored as its tag, and a recycled row reuses its tag.
			// Either way, the child views are looked up again below on every call.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.ele_list_item, parent,
						false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.ele_list_detail_title = (RelativeLayout) convertView
					.findViewById(R.id.ele_list_detail_title);
			viewHolder.ele_list_add_time = (TextView) convertView
					.findViewById(R.id.ele_list_add_time);
			viewHolder.cure_time = (TextView) convertView
					.findViewById(R.id.cure_time);
			viewHolder.ele_list_font = (LinearLayout) convertView
					.findViewById(R.id.ele_list_font);
			viewHolder.itemIcon = (ImageView) convertView
					.findViewById(R.id.ele_list_img);
			viewHolder.ill_time = (TextView) convertView
					.findViewById(R.id.ill_time);
			// Each item map must contain createtime, recovertime and diseasetime, because toString
			// is called on the looked-up value.
			viewHolder.ele_list_add_time.setText(items.get(position)
					.get("createtime").toString());
			viewHolder.cure_time.setText(items.get(position).get("recovertime")
					.toString());
			viewHolder.ill_time.setText(items.get(position).get("diseasetime")
					.toString());
			// The font block and detail title are hidden in every row.
			viewHolder.ele_list_font.setVisibility(View.GONE);
			viewHolder.ele_list_detail_title.setVisibility(View.GONE);
			imageLoader.displayImage(items.get(position).get("picture"),
					viewHolder.itemIcon, MitaRoApplication.getInstance().options);
			return convertView;
		}

	}

	/**
	 * One handler serves all three ids; ElectronicMedicalActivtiy$$ViewInjector routes their
	 * clicks here.
	 */
	@OnClick({ R.id.search_btn_electronic_medical, R.id.addcase, R.id.ele_medical_return_button_img })
	public void click(View v) {
		switch (v.getId()) {
			case R.id.ele_medical_return_button_img:
				finish();
				break;
			case R.id.addcase:
				openActivity(AddElectronicMedicalActivity.class);
				break;
			case R.id.search_btn_electronic_medical:
				// 搜索按钮点击
				View linearlayout = getLayoutInflater().inflate(R.layout.search_case_dialog, null);
				ele_so_keyword = (EditText) linearlayout.findViewById(R.id.ele_so_keyword);
				medical_search_begintime = (TextView) linearlayout.findViewById(R.id.medical_search_begintime);
				later_time = (TextView) linearlayout.findViewById(R.id.later_time);
				TextView btn_soso = (TextView) linearlayout.findViewById(R.id.btn_soso);
				TextView btn_cel = (TextView) linearlayout.findViewById(R.id.btn_cel);
				searchDialog = new AlertDialog.Builder(this).setTitle(R.string.soso).setView(linearlayout).show();
				// The date picker opens on ACTION_DOWN and returning false lets the touch continue
				// to the view. The picker starts at the date captured in calendar during initView.
				// DatePicker months are zero-based, hence the +1, and values below 10 get a
				// leading zero: month 2 and day 5 produce "-03-05".
				medical_search_begintime.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							new DatePickerDialog(ElectronicMedicalActivtiy.this,
									new DatePickerDialog.OnDateSetListener() {
										@Override
										public void onDateSet(DatePicker view,int year, int month, int day) {
											medical_search_begintime.setText(new StringBuilder().append(year).append("-")
												.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-")
												.append((day < 10) ? "0" + day : day));
										}
									},calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
									calendar.get(Calendar.DAY_OF_MONTH)).show();
						}
						return false;
					}
				});
				later_time.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							new DatePickerDialog(ElectronicMedicalActivtiy.this,
									new DatePickerDialog.OnDateSetListener() {
										@Override
										public void onDateSet(DatePicker view,int year, int month, int day) {
											later_time.setText(new StringBuilder().append(year).append("-")
											.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-")
											.append((day < 10) ? "0" + day : day));
										}
									},calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
									calendar.get(Calendar.DAY_OF_MONTH)).show();
						}
						return false;
					}
				});
				btn_cel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchDialog.dismiss();
					}
				});
				btn_soso.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Blank date fields are sent as empty strings; only the keyword is
						// required.
						if (StringUtil.isBlank(medical_search_begintime.getText().toString())) {
							begintime = "";
						} else {
							begintime = medical_search_begintime.getText().toString();
						}
						if (StringUtil.isBlank(later_time.getText().toString())) {
							latetime = "";
						} else {
							latetime = later_time.getText().toString();
						}
						if (StringUtil.isBlank(ele_so_keyword.getText().toString())) {
							showToast("请填写关键字");
						} else {
							// The list is cleared before the request is sent, but the adapter is
							// told only when a response or error arrives. page and zong_page are
							// left unchanged, so a later load-more fetches getrecords pages into
							// this list.
							list.clear();
							HashMap<String, String> map = new HashMap<String, String>();
							// Here uid and sid are read from shared preferences, not from the
							// inherited fields.
							map.put("uid", (String) SharedPrefUtil.getParam(ElectronicMedicalActivtiy.this, "userid", ""));
							map.put("sid", (String) SharedPrefUtil.getParam(ElectronicMedicalActivtiy.this, "sid", ""));
							map.put("action", "searchrecords");
							map.put("keyword", ele_so_keyword.getText().toString());
							map.put("begin", begintime);
							map.put("end", latetime);
							Request<JSONObject> sorecord_requset = new ApiPostRequest("http://app.health.example/ws/record.ashx",
									new Response.Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject response) {
											try {
												if (response.getString("msg").equals("0")) {
													JSONArray records = response.getJSONArray("records");
													if (records.length() == 0) {
														showToast("没有找到相关内容");
													}
													for (int i = 0; i < records.length(); i++) {
														JSONObject recordObj = records.getJSONObject(i);
														final HashMap<String, String> ele_med_map = new HashMap<String, String>();
														// Unlike shuju, search results keep the year-one
														// placeholder date rather than blanking it.
														String[] data1 = recordObj.getString("createtime").split("T");
														String[] data2 = recordObj.getString("diseasetime").split("T");
														String[] data3 = recordObj.getString("recovertime").split("T");
														ele_med_map.put("createtime",data1[0]);
														ele_med_map.put("diseasetime",data2[0]);
														ele_med_map.put("recovertime",data3[0]);
														ele_med_map.put("description",recordObj.getString("description"));
														ele_med_map.put("drugrecord",recordObj.getString("drugrecord"));
														ele_med_map.put("diagnose",recordObj.getString("diagnose"));
														ele_med_map.put("rid",recordObj.getString("id"));
														ele_med_map.put("picture","http://app.health.example/"+ recordObj.getString("picture"));
														list.add(ele_med_map);
													}
													eleMedicalAdapter.setItems(list);
													list_ele_medical.setAdapter(eleMedicalAdapter);
												} else {
													// On a non-zero msg or an error, notifying shows the
													// already cleared list as empty.
													eleMedicalAdapter.notifyDataSetChanged();
													showToast(response.getString("txt"));
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											eleMedicalAdapter.notifyDataSetChanged();
											showToast("服务器忙，请稍后再试");
										}
									}, map);
							requestQueue.add(sorecord_requset);
							// The dialog closes as soon as the request is queued, before any
							// response.
							searchDialog.dismiss();
						}
					}
				});
				break;
		}
	}
}
