/*
 * Collects a rehabilitation share (age, sex, illness and recovery dates, drugs, diagnosis,
 * description) from a form and posts it to a web service. initView inflates the layout and calls
 * ButterKnife.inject, which fills the annotated fields and sends touches on the two date fields to
 * touch and clicks to click. click then opens the sex popup, closes the screen or calls
 * uphealthyshare. uphealthyshare checks the inputs, builds the parameter map with the session uid
 * and sid, and queues a POST whose callbacks close the loading dialog and finish the activity on
 * success.
 */
package com.vallelor.medical.healthyshare;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRehabilitationShare extends BaseActivity {

	@InjectView(R.id.add_healthyshare_age)
	TextView age;
	@InjectView(R.id.Recovery_time)
	TextView Recovery_time;
	@InjectView(R.id.Come_on_time)
	TextView Come_on_time;
	@InjectView(R.id.add_healthyshare_sex)
	TextView sex;

	@InjectView(R.id.add_healthyshare_drugthings)
	TextView drugthings;
	@InjectView(R.id.add_healthyshare_doctornose)
	TextView doctornose;
	@InjectView(R.id.add_healthyshare_desc)
	TextView desc;
	/**
	 * Set once in initView and only read as the starting date of both pickers, so they open on the
	 * date the screen was created.
	 */
	Calendar calendar;

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_release_condition);
		// Must follow setContentView, since the injector looks the views up in the inflated
		// layout; before it every view field is null.
		ButterKnife.inject(this);
		
		calendar = Calendar.getInstance();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Analytics session start, paired with the call in onPause.
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@OnTouch({ R.id.Recovery_time, R.id.Come_on_time })
	public boolean touch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a dialog, so the move and up events of the same touch open no
		// more; returning false leaves the event unconsumed so the view still handles it normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			switch (v.getId()) {
			case R.id.Recovery_time:
				new android.app.DatePickerDialog(this,
						new android.app.DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// DatePicker months are zero-based, so one is added, and month and
								// day are zero-padded: monthOfYear 2 and dayOfMonth 7 give the
								// part 03-07.
								Recovery_time.setText(year + "-"
										+ ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1)
										: monthOfYear + 1)
										+ "-"
										+ (dayOfMonth < 10 ? "0" + dayOfMonth
												: dayOfMonth));

							}
						}, calendar.get(Calendar.YEAR), // 传入年份
						calendar.get(Calendar.MONTH), // 传入月份
						calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
						).show();
				break;
			case R.id.Come_on_time:
				new android.app.DatePickerDialog(this,
						new android.app.DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// Same format as the recovery date; this field is sent as
								// diseasetime and the other as recovertime.
								Come_on_time.setText(year
										+ "-"
										+ ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1)
												: monthOfYear + 1)
										+ "-"
										+ (dayOfMonth < 10 ? "0" + dayOfMonth
												: dayOfMonth));

							}
						}, calendar.get(Calendar.YEAR), // 传入年份
						calendar.get(Calendar.MONTH), // 传入月份
						calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
						).show();
				break;
			default:
				break;
			}
		}
		return false;
	}

	@OnClick({ R.id.btn_add_healthyshare, R.id.add_share_return_btn,
			R.id.add_healthyshare_sex })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.add_share_return_btn:
			// 返回
			finish();
			break;
		case R.id.add_healthyshare_sex:
			// 选择性别
			popupwindow(v);
			break;
		case R.id.btn_add_healthyshare:
			// 上发分享;
			uphealthyshare();
			break;

		default:
			break;
		}

	}

	/**
	 * 上传康复分享
	 */
	private void uphealthyshare() {
		// Age is optional; when present it must lie within 0 to 120 inclusive, so 121 stops the
		// submit with a toast.
		if (!StringUtil.isBlank(age.getText().toString().trim())) {
			int useage = Integer.parseInt(age.getText().toString().trim());
			if (useage < 0 || useage > 120) {
				showToast("请输入正确年龄");
				return;
			}
		}
		// The dates are compared only when both are filled; if either is blank the check is
		// skipped and the blank value is still sent.
		if (!StringUtil.isBlank(Recovery_time.getText().toString().trim())
				&& !StringUtil.isBlank(Come_on_time.getText().toString().trim())) {
			String recovertime = Recovery_time.getText().toString().trim();
			String cometime = Come_on_time.getText().toString().trim();

			// A false result from time_cha stops the submit with a toast before the required
			// fields are checked.
			if (!MitaRoApplication.getInstance().time_cha(recovertime, cometime)) {
				showToast("请正确填写患病日期,痊愈日期");
				return;
			}
		}

		// Drugs and description are the only required fields; diagnosis may be blank.
		if (StringUtil.isBlank(drugthings.getText().toString().trim())
				|| StringUtil.isBlank(desc.getText().toString().trim())) {
			showToast("请填写完整");
		} else {
			if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
			
				// The loading dialog opened here is closed in both the success and error callbacks
				// below.
				MitaRoApplication.getInstance().openloading(this);
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uid", uid);
				map.put("sid", sid);
				map.put("action", "addshare");
				
			
				String sex1 = sex.getText().toString().trim();
				// The text set by the popup maps to "1" for 男 and "2" for 女; anything else,
				// including an untouched field, becomes "0".
				if (sex1.equals("男")) {
					map.put("sex", "1");
				} else if(sex1.equals("女")){
					map.put("sex", "2");
				}else{
					map.put("sex", "0");
				}
			
				map.put("age", age.getText().toString().trim());
			
				map.put("description", desc.getText().toString().trim());
				map.put("diagnosis", doctornose.getText().toString().trim());
				map.put("diseasetime", Come_on_time.getText().toString().trim());
				map.put("recovertime", Recovery_time.getText().toString().trim());
				map.put("drugs", drugthings.getText().toString().trim());
				map.put("department", MitaRoApplication.getInstance()
						.getCacheModel().tmpResultsCache.get("keshinum"));
				
				Request<JSONObject> addsharerequset = new ApiPostRequest(
						"https://app.example/ws/share.ashx", new Response.Listener<JSONObject>() {
							public void onResponse(JSONObject response) {
								try {
									showToast(response.getString("txt"));
									// A msg of "0" closes the screen; otherwise txt is shown a
									// second time and the form stays open for correction.
									if (response.getString("msg").equals("0")) {
										finish();
									}else{
										showToast(response.getString("txt"));
										
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Placed after the try-catch so the loading dialog closes even
								// when the response lacks txt or msg.
								MitaRoApplication.getInstance().closeloading();
							}
						}, new Response.ErrorListener() {
							public void onErrorResponse(VolleyError arg0) {
								// A network error only closes the dialog; no message is shown and
								// the form keeps its input.
								MitaRoApplication.getInstance().closeloading();
							}
						}, map);
				MitaRoApplication.getInstance().getRequestQueue().add(addsharerequset);
			
			} else {
				showToast("请链接网络");
			}

		}

	}

	/**
	 * 选择性别
	 * 
	 * @param v
	 */
	public void popupwindow(View v) {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow, null);
		// Each call builds a new popup 200 pixels high across the full width, then shows it at the
		// bottom of the window that holds the clicked view's parent.
		final PopupWindow popupWindow = new PopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT, 200);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);
		TextView man = (TextView) contentView.findViewById(R.id.man);
		TextView women = (TextView) contentView.findViewById(R.id.woman);
		man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the label that uphealthyshare later maps to a code, then closes the
				// popup; the female option below does the same.
				sex.setText("男");
				popupWindow.dismiss();
			}
		});
		women.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sex.setText("女");
				popupWindow.dismiss();
			}
		});
	}

}
