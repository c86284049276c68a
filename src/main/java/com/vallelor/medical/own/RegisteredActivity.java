/*
 * Registration screen. The user enters a phone number, requests a verification code, then fills in
 * the code, a password and an optional invitation code and submits. Focus-loss listeners check the
 * phone and password and record the results in is_phone and is_pass, and submitting needs both to
 * be true. On server success it saves userid, sid, ticks and invitecode to shared preferences and
 * restarts at MedicalActivity. getcode asks the server to send a code and, on success, starts a
 * countdown on the code button.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.Button;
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
import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.MsgCountTimer;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity {
	@InjectView(R.id.phone_tishi)TextView phone_tishi;//电话号码是否为空
	@InjectView(R.id.res_phone)EditText res_phone;//电话号码
	@InjectView(R.id.res_password)EditText res_password;//密码
	@InjectView(R.id.pass_tishi)TextView pass_tishi;//密码是否为空
	@InjectView(R.id.yaoqingma)EditText yaoqingma;//邀请码
	@InjectView(R.id.btn_resucess)Button btn_resucess;//完成
	@InjectView(R.id.btn_verification_code)Button btn_verification_code;//获取验证码
	@InjectView(R.id.verification_code)EditText verification_code;//输入验证码
	/**
	 * click sets these before posting the request, and the success callback reads phone again when
	 * it saves userid.
	 */
	String phone;//电话号码
	String pwd;//密码
	String code;//验证码
	/**
	 * Both flags start false and are changed only by the focus listeners. A blank field leaves
	 * them as they were.
	 */
	private boolean is_pass = false;
	private boolean is_phone = false;
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.registered);
		ButterKnife.inject(this);
		res_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks run only when the field loses focus, not on every keystroke.
				if(!hasFocus){
					String pass = res_password.getText().toString();
					// A blank password leaves the flag and hint unchanged; the submit path rejects
					// blank fields itself.
					if(!StringUtil.isBlank(pass)){
						// Accepts lengths 6 to 20 inclusive: 5 characters sets the flag false, 6
						// or 20 sets it true, and 21 sets it false.
						if(pass.length()<6 || pass.length()>20){
							is_pass = false;
							pass_tishi.setVisibility(View.VISIBLE);
							pass_tishi.setText("密码要求字符大于6小于20");
						}else{
							is_pass = true;
							pass_tishi.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		res_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					String phone = res_phone.getText().toString();
					if(!StringUtil.isBlank(phone)){//电话号码
							// The result of isMobileNO alone decides the flag and whether the hint
							// is shown.
							if(!MitaRoApplication.getInstance().isMobileNO(phone)){
								is_phone = false;
								phone_tishi.setVisibility(View.VISIBLE);
								phone_tishi.setText("需要输入电话号码");
							}else{
								is_phone = true;
							    phone_tishi.setVisibility(View.GONE);
							}
					}	
				}
			}
		});
	}
	/***
	 * 字母和数字组合
	 */
	public static boolean isLetterDigit(String str) {   
	    // Returns true only if there is at least one digit and at least one letter, and every
	    // character is an ASCII letter or digit. For example, abc123 gives true, abc gives false
	    // and abc_1 gives false. An empty string gives false because the regex needs at least one
	    // character.
	    boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字   
	    boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母   
	    for (int i = 0; i < str.length(); i++) {   
	        if (Character.isDigit(str.charAt(i))) {   //用char包装类中的判断数字的方法判断每一个字符   
	            isDigit = true;   
	        }   
	        if (Character.isLetter(str.charAt(i))) {  //用char包装类中的判断字母的方法判断每一个字符   
	            isLetter = true;   
	        }   
	    }   
	
	    String regex = "^[a-zA-Z0-9]+$";   
	    return isDigit&&isLetter&&str.matches(regex);   
	}   
	@OnClick({R.id.registered_return_button_img,
			R.id.btn_verification_code,
			R.id.btn_resucess})
	public void click(View v){
		switch (v.getId()) {
		case R.id.registered_return_button_img:
			finish();
			break;
		case R.id.btn_verification_code://获取验证码
			getcode();
			break;
		case R.id.btn_resucess://完成注册
			// Clearing focus fires the focus listener on whichever of the two fields holds focus,
			// so its flag reflects the current text before the checks below.
			res_phone.clearFocus();
			res_password.clearFocus();
			phone = res_phone.getText().toString().trim();
			code = verification_code.getText().toString().trim();
			pwd = res_password.getText().toString().trim();
			// If any of the three trimmed values is empty, a dialog is shown and no request is
			// sent.
			if(StringUtil.isBlank(phone) || StringUtil.isBlank(code) || StringUtil.isBlank(pwd)){
				MitaRoApplication.getInstance().dialog("请将信息填写完整", RegisteredActivity.this);
			}else{
				// Both flags must be true, so a field that never lost focus since its last edit
				// can still block submission.
				if(is_pass && is_phone){
					MitaRoApplication.getInstance().openloading(this);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", phone);
					params.put("action", "register");//注册
					params.put("code", code);//验证码
					params.put("pwd", pwd);//注册密码(明文)
					// invitecode is always sent, as an empty value when the field is blank.
					if(StringUtil.isBlank(yaoqingma.getText().toString())){
						params.put("invitecode", "");//邀请码，没有填空
					}else{
						params.put("invitecode", yaoqingma.getText().toString());//邀请码，没有填空
					}
					
					Request<JSONObject> resRequest = new ApiPostRequest("https://app.healthapp.example/ws/register.ashx", new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								String codestring = jsonobj.getString("msg");
								// Only msg 0 counts as success; any other value shows the server's
								// txt in a dialog and stays on this screen.
								switch (codestring) {
								case "0"://注册成功
									// A missing sid, ticks, invitecode or txt key throws
									// JSONException, which skips the remaining saves and the
									// navigation.
									SharedPrefUtil.setParam(RegisteredActivity.this, "userid", phone);
									SharedPrefUtil.setParam(RegisteredActivity.this, "sid", jsonobj.getString("sid"));
									SharedPrefUtil.setParam(RegisteredActivity.this, "ticks", jsonobj.getString("ticks"));
									SharedPrefUtil.setParam(RegisteredActivity.this, "invitecode", jsonobj.getString("invitecode"));
									showToast(jsonobj.getString("txt"));
									finish();
									// The current screen is finished and all activities are closed
									// before MedicalActivity opens, so the registration flow is
									// not left on the back stack.
									closeAllActivity();
									openActivity(MedicalActivity.class);
									break;
								default:
									MitaRoApplication.getInstance().dialog(jsonobj.getString("txt"), RegisteredActivity.this);
									break;
								}	
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The loading dialog closes after any parsed or failed reply, since
							// this runs after the catch.
							MitaRoApplication.getInstance().closeloading();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MitaRoApplication.getInstance().closeloading();
						}
					}, params);
					MitaRoApplication.getInstance().getRequestQueue().add(resRequest);	
				}else{
					showToast("输入不正确");
				}
			}	
			break;
		default:
			break;
		}
	}
	/**
	 * 获取验证码
	 */
	private void getcode(){
		phone = res_phone.getText().toString().trim();
		// These are the same checks as the phone focus listener, but failures show a toast and
		// is_phone is not changed.
		if(StringUtil.isBlank(phone)){
			showToast("电话号不能为空");
		}else{
			if(!MitaRoApplication.getInstance().isMobileNO(phone)){
				showToast("请输入正确的电话号码");
			}else{
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", phone);
				params.put("action", "verify");//获取验证码
				Request<JSONObject> codeRequest = new ApiPostRequest("https://app.healthapp.example/ws/register.ashx", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobj) {
						try {
							// The server's txt is shown whatever msg says, so both success and
							// failure messages reach the user.
							showToast(jsonobj.getString("txt"));
							String codestring = jsonobj.getString("msg");
							switch (codestring) {
							case "0":
								// The countdown starts only when msg is 0, so a failed send leaves
								// the button ready to tap again.
								MsgCountTimer timeCount = new MsgCountTimer(btn_verification_code,
										0xFFF30008, 0xFF969696);
								timeCount.start();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {}
				}, params);
				MitaRoApplication.getInstance().getRequestQueue().add(codeRequest);
			}
		}
	}
}
