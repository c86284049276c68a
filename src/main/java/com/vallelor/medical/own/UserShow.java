package com.vallelor.medical.own;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.healthyshare.RehabilitationShareShowActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料页（Bundle "avataruid"）：头像、昵称、备注、性别、年龄，可查看其康复分享
 */
public class UserShow extends BaseActivity implements View.OnClickListener {

	private String ouid;

	@Override
	protected void initView() {
		setContentView(R.layout.user_show);
		ouid = getIntent().getExtras().getString("avataruid");
		findViewById(R.id.usershow_return_button_img).setOnClickListener(this);
		findViewById(R.id.btn_usershow_toshares).setOnClickListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("ouid", ouid);
		params.put("action", "getuserinfo");
		MitaRoApplication.getInstance().getRequestQueue().add(new ApiPostRequest(
				"http://app.example/ws/account.ashx", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobj) {
						try {
							if (!jsonobj.getString("msg").equals("0")) {
								showToast(jsonobj.getString("txt"));
								return;
							}
							show(jsonobj.getJSONObject("account"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("请检查网络");
					}
				}, params));
	}

	private void show(JSONObject account) throws JSONException {
		String name = account.getString("name");
		((TextView) findViewById(R.id.usershow_name)).setText(name.equals("") ? "未设置昵称" : name);
		((TextView) findViewById(R.id.usershow_remark)).setText(account.getString("remark"));
		String sex = account.getString("sex");
		((TextView) findViewById(R.id.usershow_tv_sex)).setText(sex.equals("1") ? "男" : sex.equals("2") ? "女" : "未设置");
		int age = account.optInt("age");
		((TextView) findViewById(R.id.usershow_tv_age)).setText(age > 0 ? String.valueOf(age) : "未设置");
		if (!account.getString("avatar").equals("")) {
			MitaRoApplication.imageLoader.displayImage("http://app.example/" + account.getString("avatar"),
					(ImageView) findViewById(R.id.usershow_img), MitaRoApplication.options);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usershow_return_button_img:
			finish();
			break;
		case R.id.btn_usershow_toshares:
			Bundle bundle = new Bundle();
			bundle.putString("shareuid", ouid);
			openActivity(RehabilitationShareShowActivity.class, bundle);
			break;
		default:
			break;
		}
	}
}
