/*
 * Settings screen with back, feedback, about, change-password, clear-cache and logout actions.
 * initView must run before any tap, since it sets the layout, binds the views and creates the Dao
 * that both the clear-cache branch and logout use. Clearing the cache deletes the local database
 * and the stored reminder times. Logout posts uid and sid to the server. On success it cancels
 * every stored medication reminder alarm, wipes local data, closes all activities and reopens
 * MedicalActivity.
 */
package com.vallelor.medical.own;

import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.sql.Dao;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSetUpActivity extends BaseActivity {
	@InjectView(R.id.re_setup_clearcache)RelativeLayout re_setup_clearcache;//清除缓存
	@InjectView(R.id.exit_login)Button exit_login;//退出登录
	@InjectView(R.id.to_aboutourselves)RelativeLayout to_aboutourselves;//关于我们
	@InjectView(R.id.to_feedback)RelativeLayout to_feedback;//意见反馈
	private Dao dragDao;
	@Override
	protected void initView() {
		setContentView(R.layout.fragment_setup_page);
		// Binding has to follow setContentView, because the views are looked up in the layout that
		// call just set.
		ButterKnife.inject(this);
		dragDao = new Dao(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// This call is paired with the one in onPause so the analytics agent can measure how long
		// the screen stays in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@OnClick({R.id.to_gaipassword,
		R.id.to_aboutourselves,
		R.id.to_feedback,
		R.id.setup_return_button_img,
		R.id.re_setup_clearcache,
		R.id.exit_login})
	public void click(View v){
		// All six bound views share this handler, so each case is chosen by the id of the tapped
		// view.
		switch (v.getId()) {
		case R.id.setup_return_button_img:
			finish();
			break;
		case R.id.to_feedback:
			openActivity(FeedbackActivity.class);
			break;	
		case R.id.to_aboutourselves:
			openActivity(AboutOurSelves.class);
			break;
		case R.id.to_gaipassword:
			openActivity(GaiPassword.class);
			break;	
		case R.id.re_setup_clearcache:
			dragDao.deleteDatabase(this);
		    SharedPrefUtil.clearwarntime(PersonSetUpActivity.this);
			showToast("清除缓存成功");
			break;
		case R.id.exit_login:
				out_login();
			break;
		default:
			break;
		}
	}
	private void out_login(){
		// With no connection the user only gets a toast, and no request or loading dialog is
		// started.
		if(MitaRoApplication.getInstance().checkNetworkConnection(this)){
			MitaRoApplication.getInstance().openloading(this);
			HashMap<String, String> map = new HashMap<String, String>();
			// uid and sid are not declared in this class, so they come from the base class.
			map.put("uid", uid);
			map.put("sid", sid);//登录的sessionID
			Request<JSONObject> requset = new ApiPostRequest("http://app.healthapp.example/ws/logout.ashx", new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
						try {
							if(response.getString("msg").equals("0")){//0 注销成功
								showToast("注销成功");
								// Reminders must be cancelled before deleteDatabase, because
								// delremindtime reads them from that database.
								delremindtime();//删除所有的服药提醒
								SharedPrefUtil.clearwarntime(PersonSetUpActivity.this);
								dragDao.deleteDatabase(PersonSetUpActivity.this);
								closeAllActivity();
								openActivity(MedicalActivity.class);
							}else{
								showToast(response.getString("txt"));
							}
							// Stored user info is cleared for any reply whose msg field parses,
							// whether logout succeeded or not.
							SharedPrefUtil.clearUserinfo(PersonSetUpActivity.this);
							MitaRoApplication.getInstance().closeloading();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A network error only closes the loading dialog, so the stored user info and
					// local data stay as they were.
					MitaRoApplication.getInstance().closeloading();
				}
			}, map);
			MitaRoApplication.getInstance().getRequestQueue().add(requset);
		}else{
			showToast("链接网络可注销帐号！");
		}
	}
	/**
	 * 删除所有的服药提醒
	 */
	private void delremindtime(){
		Cursor cursor = dragDao.seleteTimeAll();
		// Each row has its own try block, so a failure on one reminder does not stop the loop from
		// cancelling the others.
		if(cursor.getCount()>0){
			while (cursor.moveToNext()) {
				try{
					int timeid = cursor.getInt(cursor.getColumnIndex("_id"));
					String content = cursor.getString(cursor.getColumnIndex("content")).trim(); 
					String drugname = cursor.getString(cursor.getColumnIndex("drugname")).trim(); 
					String time = cursor.getString(cursor.getColumnIndex("time")).trim();
					dragDao.deletetime(timeid);
					cel_location_alarm(this, timeid, drugname, content, time);
					//连续N天的提醒：第 i 天的闹钟id为 timeid 后接 i
					int days = cursor.getInt(cursor.getColumnIndex("type")) == 3 ? cursor.getInt(cursor.getColumnIndex("typeday")) : 1;
					for (int i = 1; i < days; i++) {
						cel_location_alarm(this, Integer.parseInt(timeid + String.valueOf(i)), drugname, content, time);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		// The cursor is closed once every row has been read, including when no rows were found.
		cursor.close();
	}
	
}
