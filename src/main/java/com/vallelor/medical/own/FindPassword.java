/*
 * Screen for resetting a forgotten password through an SMS code. The user enters a phone number
 * and asks for a code, which posts a retrieve action to the register service and, on success,
 * starts a countdown on the request button. The user then enters the code and a new password and
 * submits, which posts a resetpwd action to the same service. Both requests go through the
 * application's shared request queue and report the server's text in a toast. A successful reset
 * finishes this screen, closes the settings and own screens and opens login.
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
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.MsgCountTimer;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPassword extends BaseActivity {
    /**
     * Shows the password length message, and is hidden whenever the length check passes.
     */
    @InjectView(R.id.findpassword_hint)
    TextView findpassword_hint;
    @InjectView(R.id.find_password_upbtn)
    TextView find_password_upbtn;//点击更新
    @InjectView(R.id.find_password_btn_continues)
    Button btn_continues;//获取验证
    /**
     * Becomes true the first time the focus listener sees a valid new password.
     */
    private boolean is_pass = false;//密码是否通过验证  true为已通过验证
    @InjectView(R.id.find_password_newpass)
    TextView find_password_newpass;//新密码
    @InjectView(R.id.find_password_phone)
    EditText find_password_phone;//电话号码
    @InjectView(R.id.find_password_code)
    TextView find_password_code;//验证码

    @Override
    protected void initView() {
        setContentView(R.layout.find_password);
        // Views must be bound after setContentView so that the injected fields are non-null before
        // the listener below is attached to find_password_newpass.
        ButterKnife.inject(this);
        find_password_newpass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when the field loses focus, and an empty field leaves the
                // hint as it was. Lengths 6 through 20 pass: a 5-character entry shows the hint,
                // and a 6-character one hides it.
                if (hasFocus == false) {
                    String newpass = find_password_newpass.getText().toString();
                    if (!StringUtil.isBlank(newpass)) {
                        if (newpass.length() < 6 || newpass.length() > 20) {
                            findpassword_hint.setVisibility(View.VISIBLE);
                            findpassword_hint.setText("密码要求字符大于6小于20");
                        } else {
                            is_pass = true;
                            findpassword_hint.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the timing that was started in onResume.
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.find_password_upbtn, R.id.find_password_return_button_img, R.id.find_password_btn_continues})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.find_password_return_button_img://返回
                finish();
                break;
            case R.id.find_password_btn_continues://获取验证码
                // The phone must be non-blank and must pass MitaRoApplication.isMobileNO on its
                // trimmed text; otherwise no request is sent and only a toast appears.
                if (!StringUtil.isBlank(find_password_phone.getText().toString())
                        && MitaRoApplication.isMobileNO(find_password_phone.getText().toString().trim())) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", find_password_phone.getText().toString());
                    params.put("action", "retrieve");
                    Request<JSONObject> codeRequest = new ApiPostRequest("https://app.health-service.example/ws/register.ashx", new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonobj) {
                            try {
                                String codestring = jsonobj.getString("msg");
                                // The server returns msg as a string: "0" means the code was sent,
                                // and any other value shows the server's txt message. A missing
                                // key throws JSONException, which is only logged.
                                switch (codestring) {
                                    case "0":
                                        // 点击验证码让获取验证码不可点击
                                        MsgCountTimer timeCount = new MsgCountTimer(btn_continues, 0xfff30008, 0xff969696);
                                        // Starts the countdown on btn_continues, which the timer
                                        // receives as its first argument.
                                        timeCount.start();
                                        break;
                                    default:
                                        showToast(jsonobj.getString("txt"));
                                        break;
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
                    // Adding the request to the shared queue sends it asynchronously, so the
                    // listeners run later, after click has returned.
                    MitaRoApplication.getInstance().getRequestQueue().add(codeRequest);
                } else {
                    showToast("请输入手机号");
                }
                break;
            case R.id.find_password_upbtn://点击更新
                // All three fields must be non-blank before the length check. The check repeats
                // the focus listener's 6 to 20 range because the user may press update without
                // ever leaving the password field.
                if (!StringUtil.isBlank(find_password_phone.getText().toString()) && !StringUtil.isBlank(find_password_code.getText().toString()) && !StringUtil.isBlank(find_password_newpass.getText().toString())) {
                    String newpass = find_password_newpass.getText().toString();
                    if (newpass.length() < 6 || newpass.length() > 20) {
                        findpassword_hint.setVisibility(View.VISIBLE);
                        findpassword_hint.setText("密码要求字符大于6小于20");
                        // Leaves the switch without building a request, so an out-of-range
                        // password is never sent.
                        break;
                    }
                    findpassword_hint.setVisibility(View.GONE);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", find_password_phone.getText().toString());
                    params.put("code", find_password_code.getText().toString());
                    params.put("pwd", find_password_newpass.getText().toString());
                    params.put("action", "resetpwd");
                    Request<JSONObject> codeRequest = new ApiPostRequest("https://app.health-service.example/ws/register.ashx", new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonobj) {
                            try {
                                String codestring = jsonobj.getString("msg");
                                switch (codestring) {
                                    case "0":
                                        showToast("请用新密码登录");
                                        finish();
                                        // finish ends this screen, and the two closeActivity calls
                                        // and openActivity then replace it with the login screen.
                                        closeActivity(PersonSetUpActivity.class);
                                        closeActivity(OwnActivity.class);
                                        openActivity(LoginActivity.class);
                                        break;
                                    default:
                                        showToast(jsonobj.getString("txt"));
                                        break;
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
                    MitaRoApplication.getInstance().getRequestQueue().add(codeRequest);
                } else {
                    showToast("请将信息填写完整");
                }
                break;
        }
    }
}
