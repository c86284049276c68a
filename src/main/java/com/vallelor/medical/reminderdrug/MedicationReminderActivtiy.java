/*
 * Reminder list screen: it loads a user's medication reminders page by page from a web service or
 * the request cache, shows them in a pull-to-refresh list, and mirrors each reminder time into
 * local tables through Dao. Every warntime slot of a reminder gets a numeric id built from the
 * reminder id plus the slot index; the same rule is used when writing, updating and deleting local
 * rows and notifications. onResume resets paging, reloads, and then settime turns stored rows
 * whose date range has started into scheduled notifications. A long press offers edit or delete; a
 * delete goes to the server first and then triggers a full reload.
 */
package com.vallelor.medical.reminderdrug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mitaro.view.PullToRefreshLayout;
import com.vallelor.medical.api.ApiGetRequest;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.vallelor.medical.sql.Dao;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服药提醒界面
 * 
 */
public class MedicationReminderActivtiy extends BaseActivity {
	/**
	 * Filled by ButterKnife.inject in initView, so it is null before that call.
	 */
	@InjectView(R.id.remind_refresh_view)
	PullToRefreshLayout remind_refresh_view;
	@InjectView(R.id.list_remind)
	ListView list_remind;
	/**
	 * Created fresh on each long press and carried into the edit screen.
	 */
	private Bundle bundle;

	private Dao remindDao;
	private StringBuffer sb = new StringBuffer();
	/**
	 * 1-based page number used in the request URL; tolist and obtain use page 1 to decide whether
	 * to replace the adapter and show the progress dialog.
	 */
	private int page = 1;
	/**
	 * Total page count, set only from a page-1 response; onLoadMore stops once page passes it.
	 */
	private int zong_page;
	/**
	 * Backing list for the adapter; setItems hands over this same reference, so clearing or adding
	 * here changes what the adapter shows after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> list;
	private boolean is_up = false;
	private MedicationReminderAdapter medicationReminderAdapter;
	/**
	 * Row map of the most recently long-pressed item; del_reminde reads its id, warntime and
	 * contents.
	 */
	private HashMap<String, String> getmap;
	/**
	 * Last request URL; bindingListview also uses it as the cache lookup key.
	 */
	private String url = null;
	private RequestQueue requestQueue;

	/**
	 * Order matters: the layout is set before ButterKnife.inject so the bound views exist, and the
	 * adapter and queue are created before list_listener wires refresh callbacks that use them.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.fragment_medicaton_reminder);
		ButterKnife.inject(this);
		remindDao = new Dao(MedicationReminderActivtiy.this);
		list = new ArrayList<HashMap<String, String>>();
		requestQueue = MitaRoApplication.getInstance().getRequestQueue();
		medicationReminderAdapter = new MedicationReminderAdapter(this);
		list_listener();
	}

	private void list_listener() {
		remind_refresh_view.setOnRefreshListener(new RemindListener());
		list_remind
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(
							AdapterView<?> parent,
							final View drag_view,
							final int position, long id) {
						// Dialog choice index maps to the switch below: 0 edit, 1 delete, 2
						// cancel.
						final String[] arr = new String[] { "编辑", "删除", "取消" };
						bundle = new Bundle();
						// Stored in a field rather than a local because del_reminde reads it
						// later, after the confirm dialog.
						getmap = (HashMap<String, String>) list_remind
								.getItemAtPosition(position);
						new AlertDialog.Builder(
								MedicationReminderActivtiy.this)
								.setTitle("请选择")
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setItems(arr,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:// 编辑
													SerializableMap tmpmap = new SerializableMap();
													tmpmap.setMap(getmap);
													// The edit screen receives the "remindlist_xiugai"
													// source tag plus the whole row wrapped in
													// SerializableMap under "xiugai_remind".
													bundle.putString("frompage", "remindlist_xiugai");
													bundle.putSerializable(
															"xiugai_remind",
															tmpmap);
													openActivity(
															AddMedicationReminderAcivity.class,
															bundle);
													dialog.dismiss();
													break;
												// Deletion happens only from the confirm button of a
												// second dialog; the first dialog is closed before
												// the second is shown.
												case 1:// 删除
													AlertDialog.Builder builder = new AlertDialog.Builder(
															MedicationReminderActivtiy.this);
													builder.setTitle(getText(R.string.hint));
													builder.setMessage(getText(R.string.del_f_hint));
													builder.setPositiveButton(
															R.string.confirm,
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	del_reminde(position);
																}
															});
													builder.setNegativeButton(
															R.string.cancal,
															new android.content.DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialoginterface,
																		int i) {
																	dialoginterface
																			.dismiss();
																}
															});
													dialog.dismiss();
													builder.show();
													medicationReminderAdapter
															.notifyDataSetChanged();

													break;
												case 2:// 取消
													dialog.dismiss();
													break;
												default:
													break;
												}
											}
										}).show();
						// Returns false, so the long press is not reported as consumed.
						return false;
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paging restarts at 1 and the list is emptied on every resume, so returning from the edit
		// or add screen rebuilds the list from page 1.
		page = 1;
		list.clear();
		// A cached "del_rem" value of exactly "is" forces a network fetch through obtain; blank or
		// any other value goes through bindingListview, which can answer from the request cache.
		if (!StringUtil.isBlank(MitaRoApplication
				.getInstance().getCacheModel().tmpResultsCache.get("del_rem"))) {
			if (MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
					.get("del_rem").equals("is")) {
				obtain();
			} else {
				bindingListview();
			}
		} else {
			bindingListview();
		}

		// Runs after the list load is started; it reads only local rows, so it does not wait for
		// the network response.
		settime();

	}

	/**
	 * 添加通知提醒
	 */
	private void settime() {
		// Each row of the first time table becomes a notification trigger; a row is deleted from
		// that table right after it is handed to pushMessage, so a handed-off row is not read
		// again by a later call.
		Cursor cursor = remindDao.seleteTime1All();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				try {
					SimpleDateFormat formart = new SimpleDateFormat("yyyy-MM-dd");
					long now = System.currentTimeMillis();

					// The _id is the slot id built in tolist (reminder id with slot index
					// appended), so it matches the id used by delMessage on deletion.
					int timeid = cursor.getInt(cursor.getColumnIndex("_id"));
					String time = cursor.getString(cursor.getColumnIndex("time"))
							.trim();
					String content = cursor.getString(
							cursor.getColumnIndex("content")).trim();
					// time is expected as "HH:mm"; a value without a colon would fail at
					// naozhong[1].
					String[] naozhong = time.split(":");

					java.util.Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					// Trigger is today at the stored hour and minute with seconds and millis
					// zeroed; for example "08:00" read at 14:30 gives today 08:00.
					calendar.set(Calendar.HOUR_OF_DAY,
							Integer.parseInt(naozhong[0].trim()));
					calendar.set(Calendar.MINUTE,
							Integer.parseInt(naozhong[1].trim()));
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);

					Calendar calendartime = Calendar.getInstance();
					// A trigger not later than now moves one day ahead, so "08:00" read at 14:30
					// fires tomorrow at 08:00, while "20:00" stays today.
					if (calendar.getTimeInMillis() <= calendartime
							.getTimeInMillis()) {
						calendar.setTimeInMillis(calendar.getTimeInMillis()
								+ 1000 * 60 * 60 * 24);
					}

					String begintime = cursor.getString(
							cursor.getColumnIndex("begintime")).trim();
					String endtime = cursor.getString(
							cursor.getColumnIndex("endtime")).trim();
					// "0001-01-01" marks an unset date; the four branches cover neither bound set,
					// only a start, only an end, and both bounds.
					if (begintime.equals("0001-01-01")
							&& endtime.equals("0001-01-01")) {
						pushMessage(this, timeid, content,
								calendar.getTimeInMillis()); // 提醒通知
						remindDao.deletetime1(timeid);
					} else if (!begintime.equals("0001-01-01")
							&& endtime.equals("0001-01-01")) {
						// With only a start date, the row is scheduled once that date's midnight
						// has passed; otherwise it stays in the table for a later call.
						if (formart.parse(begintime).getTime() <= now) {
							pushMessage(this, timeid, content,
									calendar.getTimeInMillis()); // 提醒通知
							remindDao.deletetime1(timeid);
						}
					} else if (begintime.equals("0001-01-01")
							&& !endtime.equals("0001-01-01")) {
						// The end date parses to that day's midnight; adding 86,400,000 ms keeps
						// the whole end day inside the range.
						long end = formart.parse(endtime).getTime()
								+ 1000 * 60 * 60 * 24;
						if (now <= end) {
							pushMessage(this, timeid, content,
									calendar.getTimeInMillis()); // 提醒通知
							remindDao.deletetime1(timeid);
						}
					} else {
						// Both bounds: now must lie between the start day's midnight and the end
						// of the end day.
						long end = formart.parse(endtime).getTime()
								+ 1000 * 60 * 60 * 24;
						long begin = formart.parse(begintime).getTime();

						if (now <= end && now >= begin) {
							pushMessage(this, timeid, content,
									calendar.getTimeInMillis()); // 提醒通知
							remindDao.deletetime1(timeid);
						}
					}

				} catch (ParseException e) {
					// A date that fails to parse skips only that row, and the row stays in the
					// table.
					e.printStackTrace();
				}
			}
		}
		cursor.close();
	}

	/**
	 * 删除药品提醒并且删除数据隐藏的
	 * 
	 * @param position
	 */
	private void del_reminde(final int position) {
		// Deleting needs a live connection because the server is asked first; local rows and
		// notifications are removed only after the server answers with msg "0".
		if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("uid", uid);
			map1.put("sid", sid);
			map1.put("action", "delremind");
			// The id comes from getmap, the row saved at long press, not from position.
			map1.put("remindid", getmap.get("id"));

			Request<JSONObject> delremindrequset = new ApiPostRequest(
					"https://app.medreminder.example/ws/reminder.ashx", new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								showToast(response.getString("txt"));
								// msg "0" is the success code; any reply text is toasted first
								// whatever the code.
								if (response.getString("msg").equals("0")) {
									// 成功
									String[] deltime = getmap.get("warntime")
											.split("\\|");
									for (int j = 0; j < deltime.length; j++) {
										// Same id rule as tolist: string concatenation, not
										// addition, so reminder id "12" gives slot ids 120, 121,
										// 122.
										int deltimeid = Integer
												.parseInt(getmap.get("id") + j);

										// A false result from seletetimetab2 is taken to mean a
										// row exists, and that row is then deleted.
										if (!remindDao
												.seletetimetab2(deltimeid)) {
											// 有记录则删除
											remindDao.deletetime2(deltimeid);
										}
										// delMessage runs for every slot whether or not a local
										// row was found.
										delMessage(
												MedicationReminderActivtiy.this,
												deltimeid,
												getmap.get("contents"));

									}
									// 删除列表数据集中的中这条数据
									list.remove(position);
									// After a delete the list restarts from page 1 and is
									// refetched from the network rather than patched in place.
									page = 1;
									list.clear();
									medicationReminderAdapter
											.notifyDataSetChanged();
									obtain();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}, map1);
			MitaRoApplication.getInstance().getRequestQueue()
					.add(delremindrequset);
		} else {
			showToast("只能链接网络后才能删除");
		}
	}

	/**
	 * 获取用户服药提醒数据
	 */
	private void obtain() {

		// The progress dialog is shown only for the first page; both response paths dismiss it.
		if (page == 1) {
			MitaRoApplication.getInstance().pDialog(this);
		}
		// GET query carries action, uid, sid and page; bindingListview builds the same string so
		// cache lookups match.
		url = "https://app.medreminder.example/ws/reminder.ashx" + "?action=getmyremind&uid=" + uid + "&sid=" + sid
				+ "&page=" + page;
		Request<JSONObject> getremindrequset = new ApiGetRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						tolist(response);
						// pDialog is read as a static field; the getInstance() call result is not
						// used.
						MitaRoApplication.getInstance();
						MitaRoApplication.pDialog.dismiss();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MitaRoApplication.getInstance();
						MitaRoApplication.pDialog.dismiss();
					}
				});
		requestQueue.add(getremindrequset);
	}

	/**
	 * 判断时间是否过期
	 * 
	 * @param endtime
	 * @return
	 */
	private boolean panduan(String endtime) {
		// If endtime fails to parse, both values stay 0, so the expiry test is false and the
		// reminder counts as still valid.
		long enddate = 0;
		long nowdata = 0;
		// Returns true while the end day has not fully passed or when no end date is set
		// ("0001-01-01").
		boolean c = true;
		try {
			SimpleDateFormat formart = new SimpleDateFormat("yyyy-MM-dd");
			// End date plus one day, so a reminder ending on a given date is still valid all that
			// day.
			enddate = formart.parse(endtime).getTime() + 1000 * 60 * 60 * 24;
			nowdata = System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (nowdata > enddate && !endtime.equals("0001-01-01")) {
			c = false;
		}
		return c;
	}

	/**
	 * 将获取的数据绑定到提醒列表中
	 */
	private void bindingListview() {
		// Same URL shape as obtain, so a page fetched earlier is found in the Volley cache under
		// this exact key.
		url = "https://app.medreminder.example/ws/reminder.ashx" + "?action=getmyremind&uid=" + uid + "&sid="
				+ sid + "&page=" + page;
		// A cache hit is parsed and shown with no network call and no progress dialog; a miss
		// falls back to obtain.
		if (requestQueue.getCache().get(url) != null) {
			// The cached bytes are decoded with the platform default charset before JSON parsing.
			String cachedResponse = new String(requestQueue.getCache().get(url)
					.data);
			JSONObject response;
			try {
				response = new JSONObject(cachedResponse);
				tolist(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			obtain();
		}
	}

	/**
	 * 将获取的数据添加到列表显示
	 * 
	 * @param response
	 */
	private void tolist(JSONObject response) {
		try {
			// A msg other than "0" shows the server's txt and leaves the list as it is.
			if (response.getString("msg").equals("0")) {
				// 提醒记录
				int recordCount = response.getInt("recordCount");
				// An empty result shows an informational dialog and does not set the adapter.
				if (recordCount == 0) {
					MitaRoApplication.getInstance().dialog("您还没有服药提醒",
							MedicationReminderActivtiy.this);
				} else {
					// 有记录
					JSONArray reminds = response.getJSONArray("reminds");
					// The server reports dates as date-time strings; splitting on "T" keeps only
					// the date part, which the "0001-01-01" checks and display code compare
					// against.
					for (int i = 0; i < reminds.length(); i++) {
						JSONObject remindsobj = reminds.getJSONObject(i);
						String[] data1 = remindsobj.getString("begintime").split(
								"T");
						String[] data2 = remindsobj.getString("endtime").split(
								"T");
						Integer id = remindsobj.getInt("id");
						// warntime holds several times separated by "|"; each time becomes its own
						// local row and slot id.
						String[] data = remindsobj.getString("warntime").split(
								"\\|");
						for (int j = 0; j < data.length; j++) {
							// Slot id is the reminder id string with index j appended, parsed back
							// to int: id "7" with three times gives 70, 71, 72.
							int timeid = Integer.parseInt(remindsobj
									.getString("id").trim()
									+ j);
							// Expired reminders are not written to the local tables, but they are
							// still added to the list below.
							if (panduan(data2[0])) {
								// A true result means no row yet, so a new row is added; otherwise
								// the first table is updated only when it has a row, and the
								// second table is always updated.
								if (remindDao.seletetimetab2(timeid)) {
									// 没有记录就添加
									remindDao.addtime(data[j], timeid,
											remindsobj.getString("contents"),
											data1[0], data2[0]);
								} else {
									// 两个表都有就更新
									if (!remindDao.seletetimetab1(timeid)) {
										// 有记录则更新
										remindDao.uptime1(data[j], timeid,
												remindsobj
														.getString("contents"),
												data1[0], data2[0]);
									}
									// 有记录则更新
									remindDao.uptime2(data[j], timeid,
											remindsobj.getString("contents"),
											data1[0], data2[0]);
								}

							}
						}
						// Keys here are the ones the adapter and the edit screen read;
						// "remindname" and "reminduid" come from the server's name and uid fields.
						final HashMap<String, String> remindmap = new HashMap<String, String>();
						remindmap.put("begintime", data1[0]);
						remindmap.put("endtime", data2[0]);
						remindmap.put("contents", remindsobj.getString("contents"));
						remindmap.put("id", String.valueOf(id));
						remindmap.put("drugname", remindsobj.getString("drugname"));
						remindmap.put("usecount", remindsobj.getString("usecount"));
						remindmap.put("usetimes", remindsobj.getString("usetimes"));
						remindmap.put("remindname", remindsobj.getString("name"));
						remindmap.put("reminduid", remindsobj.getString("uid"));
						remindmap.put("warntime", remindsobj.getString("warntime"));
						remindmap.put("type", remindsobj.getString("remindtype"));
						String remindperiod = remindsobj.getString("remindperiod");
						// A period starting with "-" is stored as type "3" with the rest as
						// weekdays, so "-135" gives remindtype "3" and remindweekday "135"; any
						// other value is copied into both keys.
						remindmap.put("remindtype", remindperiod.startsWith("-") ? "3" : remindperiod);
						remindmap.put("remindweekday", remindperiod.startsWith("-") ? remindperiod.substring(1) : remindperiod);
						// Later pages append on the UI thread and refresh the adapter that is
						// already attached; page 1 adds directly and attaches the adapter after
						// the loop.
						if (page > 1) {
							// 加载更多页
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									list.add(remindmap);
									medicationReminderAdapter.notifyDataSetChanged();
								}
							});
						}else{
							list.add(remindmap);
						}
					}
					// Only the first page sets the total page count and binds the shared list to
					// the adapter.
					if (page == 1) {
						zong_page = response.getInt("pageCount");
						medicationReminderAdapter.setItems(list);
						list_remind.setAdapter(medicationReminderAdapter);
					}
				}
			} else {
				showToast(response.getString("txt"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ButterKnife binds these three ids to this one method through the generated injector.
	 */
	@OnClick({ R.id.reminder_return_button_img,// 返回
			R.id.btn_medication_reminder_to_own, // 添加个人提醒
			R.id.img_to_friend_reminder// 添加朋友提醒
	})
	public void onClick(View v) {
		// Dispatch is by the clicked view's id.
		switch (v.getId()) {
		case R.id.reminder_return_button_img:// 返回
			finish();
			break;
		case R.id.btn_medication_reminder_to_own:// 添加个人提醒
			openActivity(AddMedicationReminderAcivity.class);
			break;
		case R.id.img_to_friend_reminder:// 添加朋友提醒
			openActivity(FamilyCircleActivity.class);
		default:
			break;
		}
	}

	/*************************** 以下是关于刷新、加载 **************************/
	public class RemindListener implements PullToRefreshLayout.OnRefreshListener {

		/**
		 * Both callbacks wait 2000 ms through a Handler before acting.
		 */
		@Override
		public void onRefresh(
				final PullToRefreshLayout pullToRefreshLayout) {

			// Refresh always goes to the network through obtain, skipping the cache path, and
			// reports success to the layout without waiting for the response.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The list is emptied and the adapter notified before the fetch, so the view
					// shows no rows until the response arrives.
					page = 1;
					list.clear();
					medicationReminderAdapter.notifyDataSetChanged();
					obtain();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		/**
		 * Load more advances the page and goes through bindingListview, so a page already cached
		 * is shown without a request.
		 */
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 加载更多
					page++;
					// page is incremented before this check, so when page passes zong_page it
					// stays past it and the layout is told the load failed.
					if (page <= zong_page) {
						bindingListview();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						showToast("已经到底了！");
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}

				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

	}

	/************************** 以下是服药提醒Adapter **************************/
	public class MedicationReminderAdapter extends BaseAdapter {

		// 声明一个集合
		private List<HashMap<String, String>> items;
		/**
		 * Created from the activity context passed in the constructor.
		 */
		private LayoutInflater mInflater;
		/**
		 * One holder field shared by the adapter; getView reassigns it for each call.
		 */
		ViewHolder viewHolder = null;

		/**
		 * items stays null until setItems is called; the count and item methods treat null as
		 * empty.
		 */
		public MedicationReminderAdapter(Context context) {
			// 根据context上下文加载布局，创建LayoutInflater对象
			this.mInflater = LayoutInflater.from(context);
		}

		public List<HashMap<String, String>> getItems() {
			return items;
		}

		/**
		 * Stores the reference without copying, so later changes to the activity list show after
		 * notifyDataSetChanged.
		 */
		public void setItems(List<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// 0 when no items are set, so a list with this adapter shows no rows before the first
			// page is bound.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, or 0 when items are missing or the position is out of
			// range.
			return items != null && position < items.size() ? position : 0;
		}

		class ViewHolder {
			TextView remind_title;
			TextView remind_begin_time;
			TextView remind_content;
			TextView remind_drug_name;
			TextView remind_drug_count;
			TextView remind_times;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row layout is inflated only when there is no recycled view; the holder is
			// stored as its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.remind_list_item,
						parent, false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The child views are looked up on every call, for new and recycled rows alike.
			viewHolder.remind_title = (TextView) convertView
					.findViewById(R.id.remind_title);
			viewHolder.remind_begin_time = (TextView) convertView
					.findViewById(R.id.remind_begin_time);
			viewHolder.remind_content = (TextView) convertView
					.findViewById(R.id.remind_content);
			viewHolder.remind_drug_name = (TextView) convertView
					.findViewById(R.id.remind_drug_name);
			viewHolder.remind_drug_count = (TextView) convertView
					.findViewById(R.id.remind_drug_count);
			viewHolder.remind_times = (TextView) convertView
					.findViewById(R.id.remind_times);

			// A reminder whose uid equals the current user's uid is titled as the user's own;
			// otherwise the title names the sender, or a generic friend title when the name is
			// empty.
			String reminduid = items.get(position).get("reminduid").toString()
					.trim();
			if (reminduid.equals(uid)) {
				viewHolder.remind_title.setText("服药提醒：");
			} else {
				String remindname = items.get(position).get("remindname");
				if (remindname.equals("")) {
					viewHolder.remind_title.setText("来自好友的提醒：");
				} else {
					viewHolder.remind_title.setText("来自" + remindname + "的提醒：");
				}
			}
			String begintime = items.get(position).get("begintime").toString();
			String endtime = items.get(position).get("endtime").toString();

			String usetime = items.get(position).get("usetimes").toString();
			String usecount = items.get(position).get("usecount").toString();

			// Date text depends on which bounds are unset ("0001-01-01"): neither set shows the
			// every-day label, otherwise only the start, only the end, or the full range.
			if (begintime.equals("0001-01-01") && endtime.equals("0001-01-01")) {
				viewHolder.remind_begin_time.setText("每天");
			} else if (!begintime.equals("0001-01-01")
					&& endtime.equals("0001-01-01")) {
				viewHolder.remind_begin_time.setText("始" + begintime);
			} else if (begintime.equals("0001-01-01")
					&& !endtime.equals("0001-01-01")) {
				viewHolder.remind_begin_time.setText("到  " + endtime);
			} else {
				viewHolder.remind_begin_time.setText(begintime + " 到  "
						+ endtime);
			}

			// A "0" times-per-day or pills-per-time value is left out of the text; both "0" leaves
			// the dose line empty.
			if (usetime.equals("0") && usecount.equals("0")) {
				viewHolder.remind_drug_count.setText("");
			} else if (!usetime.equals("0") && usecount.equals("0")) {
				viewHolder.remind_drug_count.setText(usetime + "次/天");
			} else if (usetime.equals("0") && !usecount.equals("0")) {
				viewHolder.remind_drug_count.setText(usecount + "粒/次");
			} else {
				viewHolder.remind_drug_count.setText(usetime + "次/天" + " "
						+ usecount + "粒/次");
			}

			viewHolder.remind_content.setText(items.get(position).get("contents")
					.toString());
			viewHolder.remind_drug_name.setText(items.get(position).get(
					"drugname").toString());
			viewHolder.remind_times.setText(items.get(position).get("warntime")
					.toString());
			return convertView;
		}
	}
}
