/*
 * Shows two swipeable lists of medication reminders, the user's own and those the user set for
 * others, each filled page by page from a web service. On every resume both page counters reset,
 * both lists are emptied and the first page of each is requested; tolist and tolist2 turn each
 * response into string maps, append them to list or list2, and on the first page attach the
 * adapter. For the user's own reminders, tolist also stores each new reminder's warn times in the
 * local Dao and schedules alarms, recording the reminder id in intArraygetget; that list is
 * persisted with SharedPrefUtil, so later loads skip ids already set up. Pull-to-refresh restarts
 * at page one and load-more advances the page up to the server's page count. A long press offers
 * edit or delete, and delete asks the server first, then removes the local times, alarms and row.
 */
package com.vallelor.medical.reminderdrug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mitaro.view.PullToRefreshLayout;
import com.vallelor.medical.api.ApiGetRequest;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.vallelor.medical.sql.Dao;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZongMedciatimeReminderActivity extends BaseActivity {

	@InjectView(R.id.tv_my_medreminder)TextView t1;
	@InjectView(R.id.tv_other_medreminder)TextView t2;
	//pager的下来图标
	@InjectView(R.id.tv_tise1)LinearLayout tv_tise1;
	@InjectView(R.id.tv_tise2)LinearLayout tv_tise2;
	View view1,view2;
    PullToRefreshLayout remind_refresh_view,remind_other_refresh_view;
	private Bundle bundle;
	/**
	 * The row last long-pressed, read again by del_reminde's response handler after the server
	 * replies.
	 */
	private HashMap<String, String> getmap;
	private Dao remindDao;
	/**
	 * Backing lists for the two adapters; each adapter holds these same list objects, so appending
	 * here and notifying shows new rows.
	 */
	private ArrayList<HashMap<String, String>> list;
	private ArrayList<HashMap<String, String>> list2;
	private MedicationReminderAdapter medicationReminderAdapter;
	private MedicationReminderAdapter2 medicationReminderAdapter2;
	/**
	 * Total page counts taken from each list's first-page response; load-more stops once the page
	 * number passes them.
	 */
	private int zong_page,zong_page2;
	private StringBuffer sb = new StringBuffer();
	/**
	 * Current page of each list, reset to 1 by onResume and by pull-to-refresh.
	 */
	private int page = 1;
	private int page2 = 1;
	private boolean is_up = false;
	private RequestQueue requestQueue;
	private String url = null;
	private String url2 = null;
	ViewPager pager = null;
	//用的上面的View;
	ListView list_remind,list_other_remind;
	ImageView btn_medication_reminder_to_own,img_to_friend_reminder;
	/**
	 * Ids of own reminders whose Dao rows and alarms have already been registered; onResume
	 * reloads it from SharedPrefUtil.
	 */
	ArrayList<Integer> intArraygetget = new ArrayList<Integer>();
	/**
	 * Order matters: initTextView uses the views ButterKnife just injected, list_listener needs
	 * the list and refresh views found by initPagerViewer, and both adapters must exist before
	 * onResume calls notifyDataSetChanged on them.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.zong_medical_reminder);
        ButterKnife.inject(this);
		initTextView();
		initPagerViewer();
		remindDao = new Dao(this);
		list = new ArrayList<HashMap<String,String>>();
		list2 = new ArrayList<HashMap<String,String>>();
		requestQueue = MitaRoApplication.getInstance().getRequestQueue();
		medicationReminderAdapter = new MedicationReminderAdapter(this);
		medicationReminderAdapter2 = new MedicationReminderAdapter2(this);
		list_listener();

	}
	/**
	 * Pairs with MobclickAgent.onResume in onResume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Wires both pull-to-refresh layouts, the two buttons on the first page and the long-press
	 * menu on the own list; all these views come from initPagerViewer.
	 */
	private void list_listener(){
		//下拉刷新的
		remind_refresh_view.setOnRefreshListener(new RemindListener());
		//用药提醒下划
		remind_other_refresh_view.setOnRefreshListener(new RemindListener2());
		//自己给自己添加用药提醒计划
		btn_medication_reminder_to_own.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both values go into the shared tmpResultsCache before the add screen opens; the
				// edit path below also resets editfinsh but passes its origin in the bundle.
				MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("editfinsh", "0");
				MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("frompage", "1");
				openActivity(AddMedicationReminderAcivity.class);
			}
		});
		//给家人朋友提醒
		img_to_friend_reminder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openActivity(FamilyCircleActivity.class);
			}
		});
		//长按 修改或者删除
		list_remind.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The item order drives the switch in the dialog listener: index 0 edits, 1
				// deletes after a confirmation, 2 just closes.
				final String[] arr = new String[] {"编辑", "删除", "取消" };
				bundle = new Bundle();
				// Kept in a field rather than a local because del_reminde reads it later, when the
				// delete response arrives.
				getmap = (HashMap<String, String>) list_remind.getItemAtPosition(position);
				new AlertDialog.Builder(ZongMedciatimeReminderActivity.this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(arr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// The row's map goes into the bundle inside a SerializableMap under
							// xiugai_remind, with frompage marking the open as an edit.
							SerializableMap tmpmap = new SerializableMap();
							tmpmap.setMap(getmap);
							bundle.putString("frompage", "remindlist_xiugai");
							MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("editfinsh", "0");
							bundle.putSerializable("xiugai_remind", tmpmap);
							openActivity(AddMedicationReminderAcivity.class, bundle);
							dialog.dismiss();
							break;
						case 1:
							AlertDialog.Builder builder = new AlertDialog.Builder( ZongMedciatimeReminderActivity.this);
							builder.setTitle(getText(R.string.hint));
							builder.setMessage(getText(R.string.del_f_hint));
							builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											// position is captured from the long press;
											// del_reminde removes that row from list only after
											// the server confirms.
											del_reminde(position);
									    }
								     });
		                    builder.setNegativeButton(R.string.cancal,new DialogInterface.OnClickListener() {
										 public void onClick(DialogInterface dialoginterface, int i) {
											 dialoginterface.dismiss();
										 }
									 });
		                    dialog.dismiss();
		                    builder.show();
		                    // This refresh runs as soon as the confirmation dialog is shown,
		                    // before any row is removed; the removal itself notifies the adapter
		                    // again.
		                    medicationReminderAdapter.notifyDataSetChanged();
							break;
						case 2:
							dialog.dismiss();

						}

					}
				}).show();
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
	}
	/**
	 * Bound by the injector to the return button; any other id falls through and does nothing.
	 */
	@OnClick({ R.id.reminder_return_button_img})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reminder_return_button_img:
			finish();
			break;
		}
	}
	/**
	 * Every resume starts both tabs over, with pages reset to 1 and both lists emptied before
	 * refetching, so rows already shown are not appended twice. intArraygetget is reloaded before
	 * obtain so tolist can skip ids whose alarms were already registered.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		page = page2 = 1;
		list.clear();
		list2.clear();
		medicationReminderAdapter.notifyDataSetChanged();
		medicationReminderAdapter2.notifyDataSetChanged();
		//取出保存的uid-time：
		intArraygetget = SharedPrefUtil.getWarntimeArray(this);
		obtain();
		obtainother();
	}
	private void obtainother() {
		// Requests page page2 of the reminders the user set for others; a failed request is
		// ignored and leaves list2 as it is.
		url2 = "https://service.example/ws/reminder.ashx?action=getremindforothers&uid="+ uid + "&sid="+ sid + "&page=" + page2;
		Request<JSONObject> getremindotherrequset = new ApiGetRequest(url2,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						tolist2(response);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		requestQueue.add(getremindotherrequset);
	}
	/**
	 * Fills list2 from one page of the others-list response. A msg other than "0" shows the
	 * server's txt, a recordCount of 0 adds nothing and leaves the adapter unattached, and a
	 * missing key ends the page through the JSONException catch.
	 */
	private void tolist2(JSONObject response) {
		try {
			String msg = response.getString("msg");
			if (msg.equals("0")) {
				int recordCount = response.getInt("recordCount");
				if (recordCount != 0) {
					JSONArray reminds = response.getJSONArray("reminds");
					for (int i = 0; i < reminds.length(); i++) {
						final JSONObject remindsobj = reminds.getJSONObject(i);
						// Only the part before the first T of each timestamp is kept.
						String[] data1 = remindsobj.getString("begintime").split("T");
						String[] data2 = remindsobj.getString("endtime").split("T");
						Integer id = remindsobj.getInt("id");
						//用药时间数组
						final HashMap<String, String> remindmap = new HashMap<String, String>();
						remindmap.put("begintime", data1[0]);
						remindmap.put("endtime", data2[0]);
						remindmap.put("contents",remindsobj.getString("contents"));
						remindmap.put("id", String.valueOf(id));
						remindmap.put("drugname", remindsobj.getString("drugname"));
						remindmap.put("usecount", remindsobj.getString("usecount"));
						remindmap.put("usetimes", remindsobj.getString("usetimes"));
						remindmap.put("remindname",remindsobj.getString("remindname"));
						remindmap.put("reminduid", remindsobj.getString("reminduid"));
						remindmap.put("warntime", remindsobj.getString("warntime"));
						// type keeps the server's remindtype field, while remindtype below is
						// derived from remindperiod; the adapters read the derived one.
						remindmap.put("type", remindsobj.getString("remindtype"));
						int remindtype;
						int remindweekday;
						// A leading minus marks a run of days: "-5" gives remindtype 3 and
						// remindweekday 5. Otherwise the number is used for both, so "2" gives
						// remindtype 2 and remindweekday 2.
						String remindperiod = remindsobj.getString("remindperiod");
						if (remindperiod.substring(0, 1).equals("-")) {
							remindtype = 3;
							remindweekday = Integer.parseInt(remindperiod.substring(1));
						} else {
							remindweekday = remindsobj.getInt("remindperiod");
							remindtype = remindweekday;
						}
						remindmap.put("remindtype", String.valueOf(remindtype));
						remindmap.put("remindweekday", String.valueOf(remindweekday));
						// Later pages append through runOnUiThread and notify per row; page 1 adds
						// directly because the adapter is only attached after the loop.
						if (page2 > 1) {
							runOnUiThread(new Runnable() {
								public void run() {
									list2.add(remindmap);
									medicationReminderAdapter2.notifyDataSetChanged();
								}
							});
						} else {
							list2.add(remindmap);
						}
					}
					//转载数据
					if (page2 == 1) {
						zong_page2 = response.getInt("pageCount");
						medicationReminderAdapter2.setItems(list2);
						list_other_remind.setAdapter(medicationReminderAdapter2);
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
	 * TextView 显示在那一个页面的textview是亮色的.
	 */
	private void initTextView() {
		// The first tab starts highlighted with its indicator shown, matching
		// pager.setCurrentItem(0) in initPagerViewer.
		t1.setTextColor(getResources().getColor(R.color.zhu_se));
        tv_tise1.setVisibility(View.VISIBLE);

		// Tapping a title jumps the pager to that page and recolors the titles.
		t1.setOnClickListener(new ReminderOnClickListener(0));
		t2.setOnClickListener(new ReminderOnClickListener(1));
	}

	/**
	 * 显示2个页面的pager
	 */
	private void initPagerViewer() {
		// The page views are inflated here rather than injected, so their children are found
		// through view1 and view2 and kept in fields for the rest of the activity.
		pager = (ViewPager) findViewById(R.id.viewpage);
		LayoutInflater li = LayoutInflater.from(this);
		// This local list of pages hides the reminder field list inside this method.
		ArrayList<View> list = new ArrayList<View>();
		view1 = li.inflate(R.layout.fragment_medicaton_reminder, null);
		view2 = li.inflate(R.layout.other_med_reminder, null);
		list_remind = (ListView) view1.findViewById(R.id.list_remind);
		remind_refresh_view = (PullToRefreshLayout) view1.findViewById(R.id.remind_refresh_view);
		remind_other_refresh_view = (PullToRefreshLayout) view2.findViewById(R.id.remind_other_refresh_view);
		btn_medication_reminder_to_own = (ImageView) view1.findViewById(R.id.btn_medication_reminder_to_own);
		img_to_friend_reminder = (ImageView) view1.findViewById(R.id.img_to_friend_reminder);
		list_other_remind = (ListView) view2.findViewById(R.id.other_reminder);
		list.add(view1);
		list.add(view2);
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Swipes keep the title colors and indicators in step with the visible page.
			public void onPageSelected(int index) {
				yanse_dise(index);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageScrollStateChanged(int arg0) {
			}
    });
}
	/**
	 * 每指定一个页面，当前的页面滑动下面也就跟着动
	 * */
	public void yanse_dise(int i){
		// Page 0 highlights t1 and shows tv_tise1; any other index highlights t2 and shows
		// tv_tise2.
		if(i==0){
			 tv_tise1.setVisibility(View.VISIBLE);
			 tv_tise2.setVisibility(View.GONE);
			 t1.setTextColor(getResources().getColor(R.color.zhu_se));
			 t2.setTextColor(getResources().getColor(R.color.black));
		}else{
			t1.setTextColor(getResources().getColor(R.color.black));
			t2.setTextColor(getResources().getColor(R.color.zhu_se));
		    tv_tise1.setVisibility(View.GONE);
		    tv_tise2.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Deletes the reminder held in getmap. Offline, it only shows a toast. Online, it posts
	 * delremind with that id; on msg "0" it drops the id from the saved id list, removes every
	 * local time row and alarm built from it, and then removes the row at position from list.
	 * Other replies only show the server's txt, and request errors are ignored.
	 */
	private void del_reminde(final int position) {
		if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("uid", uid);
			map1.put("sid", sid);
			map1.put("action", "delremind");
			map1.put("remindid", getmap.get("id"));
			Request<JSONObject> delremindrequset = new ApiPostRequest("https://service.example/ws/reminder.ashx",
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							try {
								showToast(response.getString("txt"));
								String msg = response.getString("msg");
								if (msg.equals("0")) {
									final String[] deltime;
									cel_arraylist(Integer.parseInt(getmap.get("id")));
									deltime = getmap.get("warntime").split("\\|");
									for (int j = 0; j < deltime.length; j++) {
										// Ids are built by appending digits as text: reminder id
										// 57 with warn time index 2 gives 572, the same formula
										// tolist used when adding.
										int deltimeid = Integer.parseInt(getmap.get("id") + j);
										// For a multi-day reminder, each day i above 0 appends one
										// more digit: with deltimeid 572 and remindweekday 3 the
										// loop deletes 572, 5721 and 5722.
										if (getmap.get("remindtype").equals("3")) {
											int remindweekday = Integer.parseInt(getmap.get("remindweekday"));
											int delnewid = 0;
											for (int i = 0; i < remindweekday; i++) {
												if (i != 0) {
													delnewid = Integer.parseInt(deltimeid + String.valueOf(i));
													remindDao.deletetime(delnewid);
													cel_location_alarm(ZongMedciatimeReminderActivity.this, delnewid, getmap.get("drugname"), getmap.get("contents"), deltime[j]);
												} else {
													remindDao.deletetime(deltimeid);
													cel_location_alarm(ZongMedciatimeReminderActivity.this,deltimeid, getmap.get("drugname"), getmap.get("contents"), deltime[j]);
												}
											}
										} else {
											remindDao.deletetime(deltimeid);
											cel_location_alarm(ZongMedciatimeReminderActivity.this, deltimeid, getmap.get("drugname"), getmap.get("contents"), deltime[j]);
										}
									}
									// position still refers to list as it was at the long press.
									list.remove(position);
									medicationReminderAdapter.notifyDataSetChanged();
							    }
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},
					new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
						}
					}, map1);
			MitaRoApplication.getInstance().getRequestQueue().add(delremindrequset);
		} else {
			showToast("只能链接网络后才能删除");
		}
	}
	/**
	 * Removes id from intArraygetget and writes the list back through SharedPrefUtil, so tolist
	 * registers alarms for that id again if it comes back from the server.
	 */
	private void cel_arraylist(int id) {
		for (int i = 0; i < intArraygetget.size(); i++) {
			int uidget = intArraygetget.get(i);
			if (uidget == id) {
				intArraygetget.remove(i);
			}
		}
		SharedPrefUtil.saveArray(this, intArraygetget);
	}
	/**
	 * 访问网络
	 */
	private void obtain() {
		// Shows the loading overlay only for the first page; both the success and error listeners
		// close it.
		if (page == 1) {
			MitaRoApplication.getInstance().openloading(this);
		}
		url = "https://service.example/ws/reminder.ashx?action=getmyremind&uid="+ uid + "&sid="+ sid + "&page=" + page;
		Request<JSONObject> getremindrequset = new ApiGetRequest(url,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						tolist(response);
						MitaRoApplication.getInstance().closeloading();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						MitaRoApplication.getInstance().closeloading();
					}
				});
		requestQueue.add(getremindrequset);
	}
	/**
	 * Load-more path for the own list: if the request queue's cache has an entry for this exact
	 * page URL, its bytes are parsed and handed to tolist with no network call; otherwise obtain
	 * fetches the page.
	 */
	private void bindingListview() {
		url = "https://service.example/ws/reminder.ashx?action=getmyremind&uid="+ uid + "&sid="+ sid + "&page=" + page;
		if (requestQueue.getCache().get(url) != null) {
			String cachedResponse = new String(requestQueue.getCache().get(url).data);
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
	 * Same cache-first lookup as bindingListview, for the others list and page2.
	 */
	private void bindingListview2() {
		url2 = "https://service.example/ws/reminder.ashx?action=getremindforothers&uid="+ uid + "&sid="+ sid + "&page=" + page2;
		if (requestQueue.getCache().get(url2) != null) {
			String cachedResponse = new String(requestQueue.getCache().get(url2).data);
			JSONObject response;
			try {
				response = new JSONObject(cachedResponse);
				tolist2(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			obtainother();
		}

	}
	// 转list
	private void tolist(JSONObject response) {
		// Fills list from one page of the own-list response. For ids not yet in intArraygetget, it
		// also stores each warn time in the Dao and schedules an alarm. The ids are saved after
		// the loop, and a msg other than "0" shows the server's txt.
		try {
			String msg = response.getString("msg");
			if (msg.equals("0")) {
				// The value is unused; a missing or non-numeric recordCount still throws and skips
				// the page through the catch below.
				response.getInt("recordCount");
				JSONArray reminds = response.getJSONArray("reminds");
				for (int i = 0; i < reminds.length(); i++) {
					JSONObject remindsobj = reminds.getJSONObject(i);
					String[] data1 = remindsobj.getString("begintime").split("T");
					String[] data2 = remindsobj.getString("endtime").split("T");
					int remindtype;
					int remindweekday;
					String remindperiod = remindsobj.getString("remindperiod");
					if (remindperiod.substring(0, 1).equals("-")) {
						remindtype = 3;
						remindweekday = Integer.parseInt(remindperiod.substring(1));
					} else {
						remindweekday = remindsobj.getInt("remindperiod");
						remindtype = remindweekday;
					}
					final int id = remindsobj.getInt("id");
					String[] data;
					// Both branches do the same work; an empty id list simply skips the is_setid
					// scan.
					if (intArraygetget.size() == 0) {
						intArraygetget.add(Integer.valueOf(id));
						// warntime holds times separated by "|", escaped because split takes a
						// regex: "08:00|20:00" gives two entries, j 0 and 1.
						data = remindsobj.getString("warntime").split("\\|");
						for (int j = 0; j < data.length; j++) {
							// Each warn time gets its own id by string concatenation: id 57 and j
							// 1 parse to 571, matching what del_reminde deletes.
							int timeid = Integer.parseInt(id + String.valueOf(j));
							remindDao.addtime(data[j], timeid,remindsobj.getString("contents"),data1[0], remindtype,remindweekday,remindsobj.getString("drugname"));
							add_location_alarm(this, remindtype, remindweekday,data1[0], data[j], remindsobj.getString("contents"), timeid, remindsobj.getString("drugname"),data[j]);
						}
					} else {
						if (is_setid(id)) {
							intArraygetget.add(Integer.valueOf(id));
							data = remindsobj.getString("warntime").split("\\|");
							for (int j = 0; j < data.length; j++) {
								int timeid = Integer.parseInt(id + String.valueOf(j));
								remindDao.addtime(data[j], timeid,remindsobj.getString("contents"),data1[0], remindtype,remindweekday,remindsobj.getString("drugname"));
								add_location_alarm(this, remindtype, remindweekday,data1[0], data[j], remindsobj.getString("contents"), timeid, remindsobj.getString("drugname"),data[j]);
							}
						}
					}
					final HashMap<String, String> remindmap = new HashMap<String, String>();
					remindmap.put("begintime", data1[0]);
					remindmap.put("endtime", data2[0]);
					remindmap.put("contents",remindsobj.getString("contents"));
					remindmap.put("id", String.valueOf(id));
					remindmap.put("drugname", remindsobj.getString("drugname"));
					remindmap.put("usecount", remindsobj.getString("usecount"));
					remindmap.put("usetimes", remindsobj.getString("usetimes"));
					// Own reminders read name and uid, while the others list reads remindname and
					// reminduid; both end up under the same map keys for the adapters.
					remindmap.put("remindname", remindsobj.getString("name"));
					remindmap.put("reminduid", remindsobj.getString("uid"));
					remindmap.put("warntime", remindsobj.getString("warntime"));
					remindmap.put("remindtype", String.valueOf(remindtype));
					remindmap.put("type", remindsobj.getString("remindtype"));
					remindmap.put("remindweekday", String.valueOf(remindweekday));
					if (page > 1) {
						runOnUiThread(new Runnable() {
							public void run() {
								list.add(remindmap);
								medicationReminderAdapter.notifyDataSetChanged();
							}

						});
					} else {
						list.add(remindmap);
					}
				}
				// Saved once per page, after every new id has been added.
				SharedPrefUtil.saveArray(this, intArraygetget);
				if (page == 1) {
					zong_page = response.getInt("pageCount");
					medicationReminderAdapter.setItems(list);
					list_remind.setAdapter(medicationReminderAdapter);
				}

			} else {
				showToast(response.getString("txt"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true when id is not yet in intArraygetget, meaning its alarms still need
	 * registering; the loop scans all entries without stopping early.
	 */
	private boolean is_setid(int id) {
		boolean is_setid = true;
		for (int m = 0; m < intArraygetget.size(); m++) {
			if (id == intArraygetget.get(m)) {
				is_setid = false;
			}
		}
		return is_setid;
	}

/**
 * 本人的Adapter
 */
public class MedicationReminderAdapter extends BaseAdapter {
	/**
	 * Adapter for the user's own reminders. items is the activity's list itself, set by tolist on
	 * the first page, so later appends to list show up after notifyDataSetChanged.
	 */
	private LayoutInflater mInflater;
	public MedicationReminderAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}
	private List<HashMap<String, String>> items;
	public List<HashMap<String, String>> getItems() {
		return items;
	}
	public void setItems(List<HashMap<String, String>> items) {
		this.items = items;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}
	public long getItemId(int position) {
		// Returns the position as the id, or 0 when it is out of range or items is unset.
		return (items == null || position >= items.size()) ? 0 : position;
	}
	/**
	 * One holder field is shared and reassigned on each call; each row's own holder lives in its
	 * tag.
	 */
	ViewHolder viewHolder = null;
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.remind_list_item, parent, false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Views are looked up again on every call, even when the holder comes from the tag.
		viewHolder.remind_title = (TextView) convertView.findViewById(R.id.remind_title);
		viewHolder.remind_begin_time = (TextView) convertView.findViewById(R.id.remind_begin_time);
		viewHolder.remind_content = (TextView) convertView.findViewById(R.id.remind_content);
		viewHolder.remind_drug_name = (TextView) convertView.findViewById(R.id.remind_drug_name);
		viewHolder.remind_drug_count = (TextView) convertView.findViewById(R.id.remind_drug_count);
		viewHolder.remind_weektime = (TextView) convertView.findViewById(R.id.remind_weektime);
		viewHolder.remind_times = (TextView) convertView.findViewById(R.id.remind_times);
		// A reminder whose reminduid equals the activity's uid gets the plain own title; otherwise
		// the sender's remindname is shown, or a generic friend title when the name is empty.
		String reminduid = items.get(position).get("reminduid").toString().trim();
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
		items.get(position).get("endtime").toString();
		String usetime = items.get(position).get("usetimes").toString();
		String usecount = items.get(position).get("usecount").toString();
		viewHolder.remind_begin_time.setText(begintime);
		// A usetimes or usecount of "0" drops that part: usetimes "3" with usecount "0" shows only
		// the per-day count, and both "0" shows nothing.
		if (usetime.equals("0") && usecount.equals("0")) {
			viewHolder.remind_drug_count.setText("");
		} else if (!usetime.equals("0") && usecount.equals("0")) {
			viewHolder.remind_drug_count.setText(usetime + "次/天");
		} else if (usetime.equals("0") && !usecount.equals("0")) {
			viewHolder.remind_drug_count.setText(usecount + "粒/次");
		} else {
			viewHolder.remind_drug_count.setText(usetime + "次/天" + " "+ usecount + "粒/次");
		}
		// Uses the derived remindtype: 3 shows the remindweekday day count, while 2 and 1 show
		// fixed labels; for other values the text is not set here.
		if (items.get(position).get("remindtype").equals("3")) {
			viewHolder.remind_weektime.setText("连续"+ items.get(position).get("remindweekday").toString() + "天提醒");
		} else if (items.get(position).get("remindtype").equals("2")) {
			viewHolder.remind_weektime.setText("每天提醒");
		} else if (items.get(position).get("remindtype").equals("1")) {
			viewHolder.remind_weektime.setText("单日提醒");
		}
		viewHolder.remind_content.setText(items.get(position).get("contents").toString());
		viewHolder.remind_drug_name.setText(items.get(position).get("drugname").toString());
		viewHolder.remind_times.setText(items.get(position).get("warntime").toString());

		return convertView;
	}
	class ViewHolder {
		TextView remind_title, remind_begin_time, remind_content,
				remind_drug_name, remind_drug_count, remind_weektime,
				remind_times;
	 }
}
//给别人的提醒的Adapter
public class MedicationReminderAdapter2 extends BaseAdapter {
		/**
		 * Adapter for reminders the user set for others, with the same layout and row rules as
		 * MedicationReminderAdapter except for the title.
		 */
		private LayoutInflater mInflater;
		public MedicationReminderAdapter2(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		private List<HashMap<String, String>> items;
		public List<HashMap<String, String>> getItems() {
			return items;
		}
		public void setItems(List<HashMap<String, String>> items) {
			this.items = items;
		}

		public int getCount() {
			return items != null ? items.size() : 0;
		}
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}
		public long getItemId(int position) {
			return (items == null || position >= items.size()) ? 0 : position;
		}

		ViewHolder viewHolder = null;

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.remind_list_item,parent, false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.remind_title = (TextView) convertView.findViewById(R.id.remind_title);
			viewHolder.remind_begin_time = (TextView) convertView.findViewById(R.id.remind_begin_time);
			viewHolder.remind_content = (TextView) convertView.findViewById(R.id.remind_content);
			viewHolder.remind_drug_name = (TextView) convertView.findViewById(R.id.remind_drug_name);
			viewHolder.remind_drug_count = (TextView) convertView.findViewById(R.id.remind_drug_count);
			viewHolder.remind_times = (TextView) convertView.findViewById(R.id.remind_times);
			viewHolder.remind_weektime = (TextView) convertView.findViewById(R.id.remind_weektime);
			// The title names the recipient by remindname, falling back to the raw reminduid when
			// the name is empty.
			String reminduid = items.get(position).get("reminduid").toString().trim();
			String remindname = items.get(position).get("remindname");
			if (remindname.equals("")) {
				viewHolder.remind_title.setText("给" + reminduid + "的提醒：");
			} else {
				viewHolder.remind_title.setText("给" + remindname + "的提醒：");
			}
			String begintime = items.get(position).get("begintime").toString();
			items.get(position).get("endtime").toString();
			String usetime = items.get(position).get("usetimes").toString();
			String usecount = items.get(position).get("usecount").toString();
			viewHolder.remind_begin_time.setText(begintime);
			if (usetime.equals("0") && usecount.equals("0")) {
				viewHolder.remind_drug_count.setText("");
			} else if (!usetime.equals("0") && usecount.equals("0")) {
				viewHolder.remind_drug_count.setText(usetime + "次/天");
			} else if (usetime.equals("0") && !usecount.equals("0")) {
				viewHolder.remind_drug_count.setText(usecount + "粒/次");
			} else {
				viewHolder.remind_drug_count.setText(usetime + "次/天" + " " + usecount + "粒/次");
			}
			if (items.get(position).get("remindtype").equals("3")) {
				viewHolder.remind_weektime.setText("连续"+ items.get(position).get("remindweekday").toString() + "天提醒");
			} else if (items.get(position).get("remindtype").equals("2")) {
				viewHolder.remind_weektime.setText("每天提醒");
			} else if (items.get(position).get("remindtype").equals("1")) {
				viewHolder.remind_weektime.setText("单日提醒");
			}

			viewHolder.remind_content.setText(items.get(position).get("contents").toString());
			viewHolder.remind_drug_name.setText(items.get(position).get("drugname").toString());
			viewHolder.remind_times.setText(items.get(position).get("warntime").toString());
			return convertView;
		}

		class ViewHolder {
			TextView remind_title, remind_begin_time,remind_content, remind_drug_name,remind_drug_count,remind_weektime, remind_times;
		 }

    }

	 //自定义适配器
    public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Serves the two fixed page views; instantiateItem returns the page view itself as the
		 * key, so isViewFromObject can compare by identity.
		 */
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No pager state is saved; the pages are rebuilt by initPagerViewer.
		 */
		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
    }

	//用药提醒下拉刷新
	public class RemindListener implements PullToRefreshLayout.OnRefreshListener {
		/**
		 * After a 2000 ms delay, restarts the own list at page 1 and requests it; success is
		 * reported once the request is queued, before its response arrives.
		 */
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				public void handleMessage(Message msg) {
				    page = 1;
					list.clear();
					medicationReminderAdapter.notifyDataSetChanged();
				    obtain();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
		   }.sendEmptyMessageDelayed(0, 2000);
		}
		/**
		 * After 2000 ms, advances page and loads it through bindingListview while page is within
		 * zong_page. With zong_page 3 and page 3, the next pull makes page 4, shows the end toast
		 * and reports FAIL; page stays at 4 until a refresh or resume resets it.
		 */
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				public void handleMessage(Message msg) {
					page = page + 1;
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

	//给别人用药提醒下拉刷新.
	public class RemindListener2 implements PullToRefreshLayout.OnRefreshListener {
		/**
		 * Same as RemindListener but for the others list, with a 1500 ms delay.
		 */
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				public void handleMessage(Message msg) {
					page2 = 1;
					list2.clear();
					medicationReminderAdapter2.notifyDataSetChanged();
					obtainother();
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 1500);
		}

        /**
         * Uses page2 and zong_page2 the same way RemindListener.onLoadMore uses page and
         * zong_page.
         */
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				public void handleMessage(Message msg) {
					page2 = page2 + 1;
					if (page2 <= zong_page2) {
						bindingListview2();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						showToast("已经到底了！");
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
			}.sendEmptyMessageDelayed(0, 1500);
		}
	}

	/**
	 * TextView 的监听事件
	 */
	public class ReminderOnClickListener implements View.OnClickListener {
		/**
		 * Page index to show: 0 for the own list, 1 for the others list.
		 */
		private int index = 0;
		public ReminderOnClickListener(int i) {
			index = i;
		}
		/**
		 * Moves the pager and recolors the titles at once.
		 */
		public void onClick(View v) {
			pager.setCurrentItem(index);
			yanse_dise(index);
		}
    }
 }
