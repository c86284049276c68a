/*
 * Collects a feedback title and body and posts them along with the user's uid and sid, and a blank
 * field stops the submission with a toast. On a reply, the server's "txt" is shown and the screen
 * closes. A Volley error, or having no connection, shows a dialog asking the user to connect
 * first.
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
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
	
	@InjectView(R.id.feedback_content)
	EditText feedback_content;
	@InjectView(R.id.feedback_title)
	EditText feedback_title;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_feedback);
		ButterKnife.inject(this);
	}

	@OnClick({ R.id.feedback_return_button_img ,R.id.feedback_btn_upserver})
	public void click(View v) {
		switch (v.getId()) {
		
		case R.id.feedback_return_button_img:
			finish();
			break;
		case R.id.feedback_btn_upserver:
			// If StringUtil.isBlank finds either field blank, no request is made; tijiao sends the
			// trimmed text.
			if(StringUtil.isBlank(feedback_title.getText().toString()) || StringUtil.isBlank(feedback_content.getText().toString())){
				this.showToast("填写内容不能为空");
			}else{
			   tijiao();
			   
			}
			break;
		}
	}
	/**
	 * 统计页面
	 */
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
	 * 提交意见
	 */
	private void tijiao() {
		if(MitaRoApplication.getInstance().checkNetworkConnection(FeedbackActivity.this)){
			HashMap<String, String> map=new HashMap<String, String>();
			// uid and sid are always sent here, unlike the search screen, which sends them only
			// when uid is non-empty.
			map.put("uid",uid);
			map.put("sid",sid);
			map.put("action", "add");
			map.put("title", feedback_title.getText().toString().trim());
			map.put("txt", feedback_content.getText().toString().trim());
			Request<JSONObject> requset=new ApiPostRequest("http://app.medshare.example/ws/feedback.ashx", 
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								// The reply's "txt" is shown whatever the outcome, and the screen
								// closes. If "txt" is absent, the JSONException skips finish and
								// the screen stays open.
								FeedbackActivity.this.showToast(response.getString("txt"));
								FeedbackActivity.this.finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A Volley error shows the same dialog as the no-connection case
							// below.
							MitaRoApplication.getInstance().dialog("请链接网络后提交", FeedbackActivity.this);
						}
					}, map);
			MitaRoApplication.getInstance().getRequestQueue().add(requset);
		}else{
			MitaRoApplication.getInstance().dialog("请链接网络后提交", this);
		}
	}

}
