/*
 * Login screen. It checks connectivity and posts the trimmed phone and password to the login
 * service. On success it stores the user id, sid and ticks through SharedPrefUtil, then closes
 * every screen and opens the main medical screen. It also links to registration and password
 * recovery.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.EditText;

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
import com.vallelor.medical.utils.SharedPrefUtil;
import com.vallelor.medical.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	@InjectView(R.id.login_password)
	EditText login_password;// 密码
	@InjectView(R.id.login_phone)
	EditText login_phone;// 手机号


	@Override
	protected void initView() {
		setContentView(R.layout.login);
		ButterKnife.inject(this);
	}

	/**
	 * Handles the four ids bound in LoginActivity$$ViewInjector; the network check happens here,
	 * so login itself assumes a connection.
	 */
	@OnClick({ R.id.login_return_button_img, R.id.to_registered,
			R.id.btn_login, R.id.login_to_findpassword })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.login_return_button_img:// 返回
			finish();
			break;
		case R.id.to_registered:// 注册
			openActivity(RegisteredActivity.class);
			break;
		case R.id.btn_login:// 登录

			if (MitaRoApplication.getInstance().checkNetworkConnection(LoginActivity.this)) {
				login();
			} else {
				showToast("没有网络链接");
			}
			break;
		case R.id.login_to_findpassword:// 找回密码
			openActivity(FindPassword.class);
			
			break;
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// Both fields are checked after trimming, so whitespace-only input counts as empty and
		// nothing is sent.
		if (!StringUtil.isBlank(login_phone.getText().toString().trim())
				&& !StringUtil
						.isBlank(login_password.getText().toString().trim())) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", login_phone.getText().toString().trim());// 电话
			params.put("pwd", login_password.getText().toString().trim());// 密码
			Request<JSONObject> logRequest = new ApiPostRequest(
					"https://app.health-service.example/ws/login.ashx", new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								String codestring = jsonobj.getString("msg");
								// The server's txt message is shown for every response before msg
								// is examined, so a failed login still shows the server's reason;
								// only msg "0" stores data and navigates.
								showToast(jsonobj.getString("txt"));
								switch (codestring) {
								case "0":
									// userid is taken from the phone field rather than the
									// response, while sid and ticks come from the JSON. A missing
									// key throws JSONException before closeAllActivity, which
									// leaves the user on this screen.
									SharedPrefUtil.setParam(LoginActivity.this,
											"userid", login_phone.getText()
													.toString().trim());
									SharedPrefUtil.setParam(LoginActivity.this,
											"sid", jsonobj.getString("sid"));
									SharedPrefUtil.setParam(LoginActivity.this,
											"ticks",
											jsonobj.getString("ticks"));
									closeAllActivity();
									openActivity(MedicalActivity.class);
									break;
								
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// Network and HTTP errors show the VolleyError's text as a toast.
							showToast(arg0.toString());
						}
					}, params);
			MitaRoApplication.getInstance().getRequestQueue().add(logRequest);
		} else {
			showToast("电话和密码不能为空！");
		}
	}

}
