/*
 * Shows one shared record with its comment list and lets the user comment, reply, praise, collect
 * or delete it. initView sets the layout, injects the views and, if the network check passes,
 * calls loadingcontent. loadingcontent posts getsharedetail for the share id held in the
 * application's tmpResultsCache, then fills the header views, the praise and collect icons and the
 * comment list. Every action posts a form map with an action key to the same service URL through
 * the application's Volley queue. Reply mode is state shared across methods: a comment-row click
 * sets is_huifu_pinglun and plid, and pinglun reads them when it builds its request.
 */
package com.vallelor.medical.healthyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.mitaro.view.CircleImageView;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.own.LoginActivity;
import com.vallelor.medical.own.UserShow;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RehabilitationShareListdetail extends BaseActivity {

	@InjectView(R.id.sharedetail_sex)
	TextView sex;
	@InjectView(R.id.sharedetail_countdianzan)
	TextView sharedetail_countdianzan;
	@InjectView(R.id.sharedetail_pinglun_listview)
	ListView sharedetail_pinglun_listview;
	@InjectView(R.id.sharedetail_illdesc)
	TextView illdesc;
	@InjectView(R.id.lin_comment)
	LinearLayout lin_comment;
	@InjectView(R.id.sharedetail_doctor_say)
	TextView doctor_say;
	@InjectView(R.id.img_myshare_caozuo)
	ImageView img_myshare_caozuo;
	@InjectView(R.id.addcomment)
	EditText addcomment;
	@InjectView(R.id.sharedetail_img)
	CircleImageView head_img;
	@InjectView(R.id.sharedetail_imgdianzan)
	ImageView sharedetail_imgdianzan;
	@InjectView(R.id.img_bianan)
	ImageView img_bianan;
	@InjectView(R.id.btn_addcomment)
	Button btn_addcomment;
	@InjectView(R.id.sharedetail_createtime)
	TextView createtime;
	@InjectView(R.id.sharedetail_eatdrug_qingkuang)
	TextView qingkuang;
	@InjectView(R.id.share_collection_img)
	ImageView share_collection_img;
	@InjectView(R.id.sharedetail_name)
	TextView name;
	@InjectView(R.id.sharedetail_illtime)
	TextView illtime;
	@InjectView(R.id.sharedetail_recovertime)
	TextView recovertime;
	@InjectView(R.id.sharedetail_age)
	TextView age;

	/**
	 * When true, pinglun sends replycomment against plid instead of addcomment. A comment-row
	 * click sets it, and it is cleared by tapping img_bianan and after a comment response arrives.
	 */
	private boolean is_huifu_pinglun; // 判断是否为回复评论
	/**
	 * Set from the clicked row's id map entry. It is read only while is_huifu_pinglun is true, so
	 * between replies it can still hold an earlier row's id.
	 */
	String plid; // 评论id
	/**
	 * Comment rows appended by loadingcontent. The adapter receives this same list object, so
	 * clearing it also empties the adapter; without the clear before a reload, every comment would
	 * be appended a second time.
	 */
	ArrayList<HashMap<String, String>> list;
	private ShareHealthyDetailAdapter shareHealthyDetailAdapter;

	ImageLoader imageLoader = MitaRoApplication.getInstance().imageLoader;
	/**
	 * Filled from the detail response's item.uid and null until that arrives. It is compared with
	 * uid to show the delete control and to decide whether a head-image click opens UserShow.
	 */
	private String shareuid; // 分享用户id
	/**
	 * Null until the detail loads; Collection treats null like "0" because it tests with
	 * "1".equals. Collection switches it before the server answers, and the error listener
	 * switches it back.
	 */
	private String is_collect; // 是否已收藏该分享.1为已收藏，0为未收藏

	@Override
	protected void initView() {
		setContentView(R.layout.healthy_share_detail);
		ButterKnife.inject(this);

		is_huifu_pinglun = false;
		// Raises the comment bar above its sibling views so the list does not draw over it.
		lin_comment.bringToFront();
		list = new ArrayList<HashMap<String, String>>();
		shareHealthyDetailAdapter = new ShareHealthyDetailAdapter(this);
		if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
			loadingcontent();
		} else {
			MitaRoApplication.getInstance().dialog(
					"网络出状况了~~", this);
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

	@OnClick({ R.id.healthy_detail_return_button_img,
			R.id.share_collection, R.id.img_myshare_caozuo,
			R.id.btn_addcomment, R.id.img_bianan, R.id.lin_sharedetail_imgdianzan, R.id.sharedetail_img })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.healthy_detail_return_button_img:
			finish();
			break;
		case R.id.img_myshare_caozuo: // 用户删除自己的分享
			// The share id is read from tmpResultsCache when the click happens and is captured by
			// the dialog's listener.
			dialog(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
					.get("shareid"));
			break;
		case R.id.sharedetail_img: // 头像点击查看别人的分享
			// A click on the author's own head image does nothing. A different uid opens UserShow
			// with shareuid under the avataruid key.
			if (!uid.equals(shareuid)) {
				Bundle bundle = new Bundle();
				bundle.putString("avataruid", shareuid);
				openActivity(UserShow.class, bundle);
			}
			break;
		case R.id.lin_sharedetail_imgdianzan:
			if (uid.equals("")) {
				openActivity(LoginActivity.class);
			} else {
				dianzanjiekou();
			}
			break;
		case R.id.img_bianan: // 变暗图片
			// Tapping the overlay cancels reply mode: it hides the overlay, clears the flag,
			// toggles the soft keyboard and puts back the plain comment hint.
			img_bianan.setVisibility(View.GONE);
			is_huifu_pinglun = false;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			addcomment.setHint("评论:");
			break;
		case R.id.btn_addcomment:
			if (uid.equals("")) { // 判断是否已登录
				openActivity(LoginActivity.class);
			} else {
				pinglun();
			}
			break;
		case R.id.share_collection: // 点击收藏
			if (uid.equals("")) { // 判断是否已登录
				openActivity(LoginActivity.class);
			} else {
				Collection();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 回复,评论
	 */
	private void pinglun() {
		String contents = addcomment.getText().toString();
		// Blank input only shows a toast, and no request is sent.
		if (StringUtil.isBlank(contents)) {
			showToast("评论不能空!");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("sid", sid);
			// A reply sends commentid from the last clicked row and no shareid. A new comment
			// sends the share id from tmpResultsCache instead.
			if (is_huifu_pinglun) {
				map.put("action", "replycomment");
				map.put("commentid", plid);
				map.put("contents", contents);
			} else {
				map.put("action", "addcomment");
				map.put("shareid", MitaRoApplication.getInstance()
						.getCacheModel().tmpResultsCache.get("shareid"));
				map.put("contents", contents);
			}
			Request<JSONObject> addcommentrequset = new ApiPostRequest(
					"https://app.rehabshare.example/ws/share.ashx",
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								// The toast shows the server's txt. If txt is absent, getString
								// throws and none of the resets below run.
								showToast(response.getString("txt"));
								addcomment.setText("");
								img_bianan.setVisibility(View.GONE);
								is_huifu_pinglun = false;
								addcomment.clearFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);
								addcomment.setHint("评论:");
								// Clearing and notifying before the reload keeps the list from
								// showing duplicates, because loadingcontent appends to this same
								// list. A comment response therefore rebuilds the whole page,
								// header included.
								list.clear();
								shareHealthyDetailAdapter.notifyDataSetChanged();
								loadingcontent();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}, map);
			MitaRoApplication.getInstance().getRequestQueue()
					.add(addcommentrequset);
		}
	}

	/**
	 * 收藏.取消收藏
	 */
	private void Collection() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("sid", sid);
		// The switch is optimistic: the flag and star change before the request is sent, based on
		// the state seeded by loadingcontent. For example, is_collect "1" sends
		// cancelsharecollect, sets "0" and shows the off star.
		if ("1".equals(is_collect)) {
			map.put("action", "cancelsharecollect");
			is_collect = "0";
			share_collection_img.setImageDrawable(getResources().getDrawable(
					R.drawable.sc_rate_star_small_off));
		} else {
			map.put("action", "sharecollect");
			is_collect = "1";
			share_collection_img.setImageDrawable(getResources().getDrawable(
					R.drawable.sc_rate_star_small_on));
		}
		map.put("shareid", MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
				.get("shareid"));

		Request<JSONObject> collectRequest = new ApiPostRequest(
				"https://app.rehabshare.example/ws/share.ashx",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							showToast(response.getString("txt"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Flipping once more returns the flag to its value before the click, and
						// the icon is redrawn from that restored value.
						is_collect = "1".equals(is_collect) ? "0" : "1"; // 请求失败，收藏状态还原
						share_collection_img.setImageDrawable(getResources().getDrawable("1".equals(is_collect)
								? R.drawable.sc_rate_star_small_on : R.drawable.sc_rate_star_small_off));
					}
				}, map);
		MitaRoApplication.getInstance().getRequestQueue().add(collectRequest);
	}

	/**
	 * 删除分享时的弹出框
	 * 
	 * @param shareid
	 */
	private void dialog(final String shareid) {
		// Item index 0 deletes and index 1 dismisses. The shareid is fixed when the dialog opens,
		// not when an item is chosen.
		final String items[] = { "删除", "取消"};
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							delshare(shareid);
							break;

						case 1:
							dialog.dismiss();
							break;
						default:
							break;
						}

					}
				}).show();

	}

	/**
	 * 删除分享
	 * 
	 * @param shareid
	 */
	private void delshare(String shareid) {

		// This request carries no login check of its own; the control that opens it is only made
		// visible when shareuid equals uid.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("action", "deleteshare");
		params.put("shareid", shareid);
		Request<JSONObject> delshareRequest = new ApiPostRequest(
				"https://app.rehabshare.example/ws/share.ashx",

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobj) {
						try {
							showToast(jsonobj.getString("txt"));
							// The page closes only when msg equals "0". Any other msg leaves the
							// page open with the toast text as the only feedback.
							if (jsonobj.getString("msg").equals("0")) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
					}

				}, params);
		MitaRoApplication.getInstance().getRequestQueue().add(delshareRequest);
	}

	/**
	 * 点赞
	 */
	private void dianzanjiekou() {
		// The icon and count change only from the reply. When txt equals the literal tested below,
		// the praised icon shows and the count goes up; otherwise, when msg is "0", the unpraised
		// icon shows and the count goes down. Any other reply only shows the toast.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("sid", sid);
		map.put("action", "addpraise");
		map.put("departmentid", MitaRoApplication.getInstance().getCacheModel()
				.tmpResultsCache.containsKey("keshinum") ? MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("keshinum") : ""); // 从我的分享等处进入时没有科室
		map.put("shareid", MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
				.get("shareid"));
		Request<JSONObject> addpraise = new ApiPostRequest(
				"https://app.rehabshare.example/ws/share.ashx",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							String txt = response.getString("txt");
							showToast(txt);
							if (txt.equals("添加成功！")) {
								sharedetail_imgdianzan
										.setImageResource(R.drawable.qzone_picviewer_bottom_praise_icon);
								// The count is read back from the TextView instead of a field, so
								// it has to hold an integer as loadingcontent set it from
								// praisecount. For example, "12" becomes 13.
								int zan_count = Integer.valueOf(
										sharedetail_countdianzan.getText()
												.toString().trim()).intValue();
								zan_count = zan_count + 1;
								sharedetail_countdianzan.setText(zan_count
										+ "");
							} else if (response.getString("msg").equals("0")) {
								sharedetail_imgdianzan
										.setImageResource(R.drawable.qzone_picviewer_bottom_unpraise_icon);
								int zan_count = Integer.valueOf(
										sharedetail_countdianzan.getText()
												.toString().trim()).intValue();
								zan_count = zan_count - 1;
								sharedetail_countdianzan.setText(zan_count
										+ "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}, map);
		MitaRoApplication.getInstance().getRequestQueue().add(addpraise);
	}

	private void loadingcontent() {
		Map<String, String> map = new HashMap<String, String>();
		// The loading indicator opened here is closed at the end of the success listener and in
		// the error listener.
		MitaRoApplication.getInstance().openloading(this);
		// A guest request carries no uid or sid, so the response's collected and selfpraise values
		// then belong to no account.
		if (!uid.equals("")) { // 能显示是否被本账号收藏了，已登录时用
			map.put("uid", uid);
			map.put("sid", sid);
		}
		map.put("action", "getsharedetail");
		map.put("shareid", MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
				.get("shareid"));
		Request<JSONObject> getsharedetailrequset = new ApiPostRequest(
				"https://app.rehabshare.example/ws/share.ashx",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JSONObject item;
						try {
							// All header fields and the comment loop share one try block. A
							// missing key skips everything after it, but the adapter is still
							// attached and the indicator still closed below.
							item = response.getJSONObject("item");
							imageLoader.displayImage(
									"http://app.rehabshare.example/"
											+ item.getString("avatar"),
									head_img, MitaRoApplication.getInstance().options);
							// 设置姓名
							name.setText(item.getString("name"));

							// 分享用户id
							shareuid = item.getString("uid");
							// The delete control is only ever made visible here, so its starting
							// visibility comes from the layout.
							if (shareuid.equals(uid)) { // 判断日志作者为当前用户
								img_myshare_caozuo.setVisibility(View.VISIBLE);
							}

							// Each timestamp is split on T, and only element 0, the text before
							// the first T, is shown.
							String[] data1 = item.getString("createtime").split(
									"T");
							String[] data2 = item.getString("diseasetime").split(
									"T");
							String[] data3 = item.getString("recovertime").split(
									"T");

							// Disease and recovery dates whose date part equals the fixed literal
							// tested here are skipped, so those views keep their earlier text.
							if(!data2[0].equals("0001-01-01")){
								illtime.setText(data2[0]);
							}
							
							if(!data3[0].equals("0001-01-01")){
								recovertime.setText(data3[0]);
							}
							
							createtime.setText(data1[0]);

							// 判断性别
							String sexstr = item.getString("sex");
							// "2" and "1" map to the two labels; any other value, empty included,
							// gets the third label.
							if (sexstr.equals("2")) {
								sex.setText("女");
							} else if (sexstr.equals("1")) {
								sex.setText("男");
							} else {
								sex.setText("未知");
							}

							// 设置是否点赞，点赞数量
							if (item.getString("selfpraise").equals("1")) {
								sharedetail_imgdianzan
										.setImageResource(R.drawable.qzone_picviewer_bottom_praise_icon);
							} else {
								sharedetail_imgdianzan
										.setImageResource(R.drawable.qzone_picviewer_bottom_unpraise_icon);
							}

							// 设置年龄
							age.setText(item.getString("age"));
							// 病情
							illdesc.setText(item.getString("description"));
							// 医生诊断
							doctor_say.setText(item.getString("diagnosis"));
							// 用药情况
							qingkuang.setText(item.getString("drugs"));
							// 点赞数量
							sharedetail_countdianzan.setText(item
									.getString("praisecount"));

							// 判断该日志是否已经收藏了
							if (response.getString("collected").equals("1")) {
								// collected is read from the top level of the response, not from
								// item. It seeds is_collect for Collection's toggle.
								is_collect = "1";
								share_collection_img.setImageDrawable(getResources()
										.getDrawable(
												R.drawable.sc_rate_star_small_on));
							} else {
								is_collect = "0";
								share_collection_img
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.sc_rate_star_small_off));
							}
							// Each comment becomes a string map whose avatar holds the image
							// prefix joined to the server path. rname is copied only when ruid is
							// not "0", and getView relies on that when it builds the reply label.
							JSONArray comments = response
									.getJSONArray("comments");
							for (int i = 0; i < comments.length(); i++) {
								JSONObject commentsobj = comments
										.getJSONObject(i);
								HashMap<String, String> commentsmap = new HashMap<String, String>();
								commentsmap.put("id",
										commentsobj.getString("id"));
								commentsmap.put("uid",
										commentsobj.getString("uid"));
								commentsmap.put("name",
										commentsobj.getString("name"));
								commentsmap.put("avatar",
										"http://app.rehabshare.example/"
												+ commentsobj
														.getString("avatar"));
								commentsmap.put("contents",
										commentsobj.getString("contents"));
								commentsmap.put("createtime",
										commentsobj.getString("createtime"));
								commentsmap.put("ruid",
										commentsobj.getString("ruid"));
								if (!commentsobj.getString("ruid").equals("0")) {
									commentsmap.put("rname",
											commentsobj.getString("rname"));
								}
								list.add(commentsmap);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The adapter and the item listener are set again on every load, including
						// the reload after each posted comment.
						shareHealthyDetailAdapter.setItems(list);
						sharedetail_pinglun_listview.setAdapter(shareHealthyDetailAdapter);

						// 设置回复事件
						sharedetail_pinglun_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> parent, View view,
									int position, long id) {

								// A row click turns on reply mode. plid takes the row's id, the
								// hint names that row's author, the keyboard is toggled and
								// img_bianan is shown at reduced alpha; tapping it cancels the
								// reply.
								is_huifu_pinglun = true; // 设置是否是回复标志

								// 设置被回复人姓名
								HashMap<String, String> pinglunmap = (HashMap<String, String>) sharedetail_pinglun_listview
										.getItemAtPosition(position);
								plid = pinglunmap.get("id");
								String plname = pinglunmap.get("name");
								addcomment.requestFocus();
								addcomment.setHint("回复" + plname + ":");
								InputMethodManager inputManager = (InputMethodManager) addcomment
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								inputManager.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);
								img_bianan.setAlpha(70);
								img_bianan.setVisibility(View.VISIBLE);
							}
						});
						MitaRoApplication.getInstance().closeloading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						MitaRoApplication.getInstance().closeloading();
					}
				}, map);
		MitaRoApplication.getInstance().getRequestQueue()
				.add(getsharedetailrequset);
	}

	/**
	 * Renders the comment maps into commentlist rows. items is null until setItems is called, and
	 * getCount returns 0 until then.
	 */
	public class ShareHealthyDetailAdapter extends BaseAdapter {
		private List<HashMap<String, String>> items;
		/**
		 * Holds the row being bound. It is kept as a field and reassigned on every getView call,
		 * so it only ever refers to the latest row.
		 */
		ViewHolder viewHolder = null;
		private LayoutInflater mInflater;

		public ShareHealthyDetailAdapter(Context context) {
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
			// Uses the position as the id; a position past the end gives 0.
			return items == null || position >= items.size() ? 0 : position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row stores a fresh holder as its tag, and a recycled row takes its holder back
			// from the tag. The child views are looked up again in both cases.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.commentlist, parent,
						false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.pinglun_name = (TextView) convertView
					.findViewById(R.id.pinglun_name);
			viewHolder.pinglun_time = (TextView) convertView
					.findViewById(R.id.pinglun_time);
			viewHolder.pinglun_neirong = (TextView) convertView
					.findViewById(R.id.pinglun_neirong);
			viewHolder.itemIcon = (CircleImageView) convertView
					.findViewById(R.id.pinglun_headimg);
			viewHolder.huifu_name = (TextView) convertView
					.findViewById(R.id.huifu_name);

			viewHolder.pinglun_name.setText(items.get(position).get("name")
					.toString());

			// createtime has to match this pattern including milliseconds. A value without the
			// .SSS part throws ParseException, which leaves the time view with its earlier text,
			// possibly from a recycled row.
			DateFormat formart = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS");
			String time = items.get(position).get("createtime").toString();
			Date date;
			try {
				date = formart.parse(time);
				Date curDate = new Date(System.currentTimeMillis());
				// The time view shows the gap between the comment time and now, as the
				// application's twoDateDistance formats it.
				String pinglun_time = MitaRoApplication.getInstance().twoDateDistance(date,
						curDate);
				viewHolder.pinglun_time.setText(pinglun_time);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			viewHolder.pinglun_neirong.setText(items.get(position)
					.get("contents").toString());

			// A row with a non-"0" ruid gets the reply label built from rname. Other rows clear
			// the label, so a recycled view does not keep an old name.
			if (!items.get(position).get("ruid").toString().equals("0")) {
				viewHolder.huifu_name.setText("回复"
						+ items.get(position).get("rname").toString() + ":");
			} else {
				viewHolder.huifu_name.setText("");
			}

			imageLoader.displayImage(items.get(position).get("avatar"),
					viewHolder.itemIcon,
					MitaRoApplication.getInstance().options);
			
			// The listener is replaced on every bind, so a recycled row uses its current position.
			// A click on the current user's own avatar does nothing.
			viewHolder.itemIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(!uid.equals(items.get(position).get("uid"))){ //当前用户评论则不跳转
						Bundle bundle=new Bundle();
						bundle.putString("avataruid", items.get(position).get("uid"));
						openActivity(UserShow.class, bundle);
					}
				}
			});
			
			return convertView;
		}

		/**
		 * Holds the five child views of one commentlist row, filled in getView.
		 */
		class ViewHolder {
			TextView pinglun_name, pinglun_time, pinglun_neirong, huifu_name;
			CircleImageView itemIcon;
		}
	}
}
