/*
 * Screen for changing the password of a logged-in user. The new password is length-checked both
 * when its field loses focus and when update is pressed. A valid one is posted with the current
 * password and the user's uid and sid to the account service with action editpwd. On success the
 * stored userinfo preferences and the local database are wiped, every open screen is closed and
 * the login screen opens, so the user must sign in with the new password.
 */
package com.vallelor.medical.own;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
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
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.sql.Dao;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GaiPassword extends BaseActivity {
	@InjectView(R.id.passhint)
	TextView passhint;
	@InjectView(R.id.gai_xianpass)
	EditText xianpass;// 现在的密码
	@InjectView(R.id.gai_newpass)
	EditText newpass;// 新的密码
	/**
	 * Created in initView, and used only to delete the local database after a successful change.
	 */
	Dao dao;

	private boolean is_pass = false;// 密码是否通过验证 true为已通过验证

	@Override
	protected void initView() {
		setContentView(R.layout.gaipassword);
		ButterKnife.inject(this);
		dao = new Dao(this);
		newpass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasfocus) {
				// Runs only on focus loss and ignores a blank field; lengths 6 through 20 hide the
				// hint, and anything else shows it.
				if (hasfocus == false) {
					String userPwd = newpass.getText().toString();
					if (!StringUtil.isBlank(userPwd)) {
						if (userPwd.length() < 6 || userPwd.length() > 20) {
							passhint.setVisibility(View.VISIBLE);
							passhint.setText("密码要求字符大于6小于20");
						} else {
							is_pass = true;
							passhint.setVisibility(View.GONE);
						}
					}
				}

			}
		});
	}

	@OnClick({ R.id.gai_pass_return_button_img, R.id.gai_password_upbtn })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.gai_pass_return_button_img:// 返回键
			finish();
			break;
		case R.id.gai_password_upbtn:// 点击更新
			// Clearing focus fires the focus listener if newpass held it, so the hint reflects the
			// current text before the checks below run.
			newpass.clearFocus();// 清掉当前焦点
			if (MitaRoApplication.getInstance()
					.checkNetworkConnection(GaiPassword.this) == false) {
				showToast("链接网络才能修改");
				break;
			}
			String userPwd = newpass.getText().toString();
			// Unlike the focus listener, this check also rejects an empty field, since length 0 is
			// under 6.
			if (userPwd.length() < 6 || userPwd.length() > 20) {
				passhint.setVisibility(View.VISIBLE);
				passhint.setText("密码要求字符大于6小于20");
			} else {
				gaipass_toserver();
				passhint.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 上传服务器验证
	 */
	private void gaipass_toserver() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("action", "editpwd");
		// 现在的密码
		params.put("opwd", xianpass.getText().toString().trim());
		// 新的密码
		params.put("npwd", newpass.getText().toString().trim());
		Request<JSONObject> gaipassRequest = new ApiPostRequest(
				"https://app.health-service.example/ws/account.ashx", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobj) {
						try {
							String msg = jsonobj.getString("msg");
							if (msg.equals("0")) {
								SharedPreferences sp = getSharedPreferences(
										"userinfo",
										MODE_PRIVATE);
								SharedPreferences.Editor edit = sp.edit();
								// clear plus commit writes the emptied userinfo preferences
								// synchronously, so they are already empty when the login screen
								// opens.
								edit.clear();
								edit.commit();
								dao.deleteDatabase(GaiPassword.this);
								showToast(jsonobj.getString("txt") + "请重新登录");
								// closeAllActivity runs before openActivity so that the login
								// screen is the only one left.
								closeAllActivity();
								openActivity(LoginActivity.class);
							} else {
								showToast(jsonobj.getString("txt"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}, params);
		MitaRoApplication.getInstance().getRequestQueue().add(gaipassRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
