/*
 * Screen where the user reviews and edits name, sex, address and age, then saves them to the
 * account service. initView shows a stored invite code. When the network is available, it also
 * requests the current profile and starts location updates, which the application writes into the
 * address box. click routes the save, return and sex views. Sex is picked from a bottom popup, and
 * saving validates the four fields, posts them and closes the screen on msg "0". The application
 * owns the location client; onStop stops it, and onDestroy drops the application's reference to
 * the address box.
 */
package com.vallelor.medical.own;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ImprovePersonInfoActivtiy extends BaseActivity{

	/**
	 * The client is taken from the application, started in initView only when the network check
	 * passes, and stopped in onStop.
	 */
	private  LocationClient mLocationClient=null;
	@InjectView(R.id.tv_wanzheng)
	TextView  tv_wanzheng;
	@InjectView(R.id.location)
	EditText location;//地址
	@InjectView(R.id.user_age)
	EditText user_age;//年龄
	@InjectView(R.id.save_person_info)
	TextView save_person_info;//保存
	@InjectView(R.id.nick_name)
	EditText nick_name;//昵称

	@InjectView(R.id.btn_sex)
	Button btn_sex;
	/**
	 * man and women are reassigned each time popupwindow opens a new popup.
	 */
	TextView man;
	TextView women;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_improve_personal_information);
		// This must follow setContentView so that the ids resolve, and it must come before any
		// field is used.
		ButterKnife.inject(this);
		String invitecode = (String) SharedPrefUtil.getParam(this, "invitecode","");//获取保存的邀请码

		if(!StringUtil.isBlank(invitecode)){
			tv_wanzheng.setText(invitecode);//赋值
		}


		// Order matters: the address box is handed to the application and the options are set
		// before start, so the first result already has a target.
		mLocationClient=((MitaRoApplication)getApplication()).mLocationClient;
		if(MitaRoApplication.getInstance().checkNetworkConnection(this)){
			personinfo();//个人信息
			((MitaRoApplication)getApplication()).mLocationResult=location;//将定位地址赋值给地址
			InitLocation();
			mLocationClient.start();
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
	/**
	 * 个人信息默认值
	 */
	private void personinfo() {
		HashMap<String,String> params=new HashMap<>();
		params.put("uid", uid);//用户id
		params.put("sid", sid);//sid
		params.put("action", "getselfinfo");
		Request<JSONObject> selfinfoRequest=new ApiPostRequest("https://app.health.example/ws/account.ashx",
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject jsonobj) {
						try {
							String codestring=jsonobj.getString("msg");
							JSONObject account=jsonobj.getJSONObject("account");
							// Only msg "0" fills the fields; any other code leaves the layout
							// defaults in place.
							switch (codestring) {
								case "0":
									String sex=account.getString("sex");
									// The server codes map like this: "1" shows 男, "2" shows 女,
									// and anything else shows 请选择.
									if(sex.equals("1")){
										btn_sex.setText("男");
									}else if(sex.equals("2")){
										btn_sex.setText("女");
									}else{
										btn_sex.setText("请选择");
									}
									if(!StringUtil.isBlank(account.getString("name"))){
										nick_name.setText(account.getString("name"));
									}
									if(!StringUtil.isBlank(account.getString("address"))){
										location.setText(account.getString("address"));
									}
									// An age of "0" passes the blank check but fails the >0 test,
									// so the box stays empty. A non-numeric age makes getInt
									// throw, which the catch below handles.
									if(!StringUtil.isBlank(account.getString("age"))&&account.getInt("age")>0){
										user_age.setText(account.getString("age"));
									}
									break;
								default:
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {

			}
		},params);
		MitaRoApplication.getInstance().getRequestQueue().add(selfinfoRequest);
	}


	/**
	 * 地址定位
	 */
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		// The 1000 ms span keeps results coming while the client runs, so the address box can be
		// overwritten repeatedly.
		option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Location updates stop whenever the activity leaves the foreground.
		mLocationClient.stop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((MitaRoApplication)getApplication()).mLocationResult=null;//应用不再持有本页的地址输入框
	}

	@OnClick({R.id.improve_personinfo_return_button_img,R.id.save_person_info,R.id.btn_sex})
	public void click(View view){
		switch (view.getId()){
			case R.id.save_person_info:
				upuserinfo();//保存信息
				break;
			case R.id.improve_personinfo_return_button_img:
				finish();
				break;
			case R.id.btn_sex:
				popupwindow(view);
				break;
		}
	}

	/**
	 * 保存完善信息
	 */
	private void upuserinfo() {
		// The checks run in order, and the first blank field shows its toast and sends nothing.
		// The sex text 请选择 is not blank, so it passes this check and is sent as sex "0".
		if(StringUtil.isBlank(nick_name.getText().toString())){
			showToast("请填写姓名");
		}else if(StringUtil.isBlank(btn_sex.getText().toString())){
			showToast("请选择性别");
		}else if(StringUtil.isBlank(location.getText().toString())){
			showToast("请填写地址");
		}else if(StringUtil.isBlank(user_age.getText().toString())){
			showToast("年龄");
		}else{
			HashMap<String,String> params=new HashMap<>();
			params.put("uid", uid);//用户id
			params.put("sid", sid);//sid
			if (btn_sex.getText().toString().equals("男")){
				params.put("sex", "1");//男
			}else if (btn_sex.getText().toString().equals("女")){
				params.put("sex", "2");//女
			}else{
				params.put("sex", "0");//未填写
			}
			params.put("name", nick_name.getText().toString());//姓名
			// The name is stored locally before the request is sent, whatever the server later
			// answers.
			SharedPrefUtil.setParam(this, "name", nick_name.getText().toString());
			params.put("address", location.getText().toString());//地址
			params.put("age", user_age.getText().toString());//年龄
			params.put("action", "updateinfo");
			Request<JSONObject> infoRequest=new ApiPostRequest("https://app.health.example/ws/account.ashx",
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject jsonobj) {
							try {
								// The server's txt is shown for every parsed reply; the screen
								// closes only when msg is "0".
								showToast(jsonobj.getString("txt"));
								String codestring=jsonobj.getString("msg");
								switch (codestring) {
									case "0":
										finish();
										break;
									default:
										break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {

				}
			},params);
			MitaRoApplication.getInstance().getRequestQueue().add(infoRequest);
		}
	}

	public void popupwindow(View v){

		final View contentView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow, null);

		// The popup is as wide as its parent and 200 pixels tall; its content view is set on the
		// next line.
		final PopupWindow popupWindow=new PopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT, 200);
		popupWindow.setContentView(contentView);

		popupWindow.setFocusable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The button's parent supplies the window. Gravity.BOTTOM with zero offsets places the
		// popup at the bottom edge.
		popupWindow.showAtLocation((View)v.getParent(), Gravity.BOTTOM,0,0);

		man=(TextView)contentView.findViewById(R.id.man);
		women=(TextView)contentView.findViewById(R.id.woman);
		// Each listener captures the popup from this call, so a choice updates btn_sex and
		// dismisses that same popup.
		man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_sex.setText("男");

				popupWindow.dismiss();
			}
		});
		women.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_sex.setText("女");
				popupWindow.dismiss();
			}
		});

	}


}
