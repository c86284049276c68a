/*
 * Displays one saved medical record passed in through the intent and offers actions on it: viewing
 * the picture full screen, editing, sharing and deleting. initView takes the record map and
 * picture url from the extras, and these two fields are then shared by every action in click.
 * Editing hands the same map on to the add/edit screen. Deleting first asks for confirmation, then
 * posts the record id to the server. On a success reply it leaves a flag in the application cache
 * and closes the screen.
 */
package com.vallelor.medical.elemedical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.mitaro.view.ImgShow;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.vallelor.medical.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EleMedicalDtailActivity extends BaseActivity {
	@InjectView(R.id.ele_list_img)
	ImageView ele_list_img;
	@InjectView(R.id.to_bianji_ele)
	Button to_bianji_ele;
	@InjectView(R.id.ele_share)
	ImageView ele_share;
	@InjectView(R.id.img_da)
	ImageView img_da;
	@InjectView(R.id.ill_desc)
	TextView ill_desc;
	@InjectView(R.id.doctor_Diagnosis)
	TextView doctor_Diagnosis;
	@InjectView(R.id.cure_time)
	TextView cure_time;
	@InjectView(R.id.ele_list_add_time)
	TextView ele_list_add_time;
	@InjectView(R.id.btn_ele)
	LinearLayout btn_ele;
	@InjectView(R.id.ill_time)
	TextView ill_time;
	@InjectView(R.id.eat_drug_record)
	TextView eat_drug_record;
	
	private OnekeyShare oks;
	@InjectView(R.id.to_del_ele)
	Button to_del_ele;
	@InjectView(R.id.zhuyao)
	LinearLayout zhuyao;
	/**
	 * Record fields keyed by the server's names (picture, createtime, rid and so on); assigned
	 * only when the intent carries extras, and read later by edit, share and delete.
	 */
	private Map<String, String> map;
	/**
	 * Picture address of the record, reused both for the full-screen image view and as the shared
	 * image and link.
	 */
	private String url="";
	private ImageLoader imageLoader;

	private Bitmap bp;

	public EleMedicalDtailActivity() {
		// Uses the application-wide image loader instead of creating one for each screen.
		imageLoader = MitaRoApplication.getInstance().imageLoader;
	}

	@Override
	protected void initView() {
		// The layout has to be set before ButterKnife.inject, because inject looks the annotated
		// views up in the current content view.
		setContentView(R.layout.ele_list_item);
		ButterKnife.inject(this);
		Bundle bundle = getIntent().getExtras();
		// The edit/delete button bar is made visible every time this screen opens, whatever the
		// extras contain.
		btn_ele.setVisibility(View.VISIBLE);
		if (bundle != null) {
			// The record arrives wrapped in a SerializableMap under the key "bingli_to_detail",
			// which the launching screen has to use as well.
			SerializableMap serializableMap = (SerializableMap) bundle
					.get("bingli_to_detail");
			map = serializableMap.getMap();
			url=map.get("picture");//图片地址
			imageLoader.displayImage(url,ele_list_img, MitaRoApplication.getInstance().options);
			ele_list_add_time.setText(map.get("createtime"));//添加时间
			ill_time.setText(map.get("diseasetime"));//发病时间
			cure_time.setText(map.get("recovertime"));//治愈时间
			ill_desc.setText(map.get("description"));//主要描述
			doctor_Diagnosis.setText(map.get("diagnose"));//医生诊断
			eat_drug_record.setText(map.get("drugrecord"));//吃药记录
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

	@OnClick({ R.id.ele_list_detail_return_button, R.id.to_del_ele,
		R.id.to_bianji_ele, R.id.ele_share, R.id.ele_list_img,R.id.img_da })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.ele_list_detail_return_button:
			finish();
			break;
		case R.id.ele_share:
			shareSDK();
			break;
		case R.id.ele_list_img:
			Bundle bundleimgurl=new Bundle();
			bundleimgurl.putSerializable("imgurl", url);
			openActivity(ImgShow.class, bundleimgurl);
			break;
		case R.id.to_bianji_ele:
			// The edit screen receives the same record map under "xiugai_ele", plus the marker
			// "ele_tz" set to "fromup".
			SerializableMap tmpmap = new SerializableMap();
			tmpmap.setMap(map);
			Bundle bundle=new Bundle();
			bundle.putString("ele_tz", "fromup");
			bundle.putSerializable("xiugai_ele", tmpmap);
			openActivity(AddElectronicMedicalActivity.class, bundle);
			break;
		case R.id.to_del_ele:
			// Deletion runs only through the positive button; cancelling just dismisses the dialog
			// and keeps the record.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getText(R.string.hint));
			builder.setMessage(getText(R.string.del_f_hint));
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							del_ele_medical();
						}
					});
			builder.setNegativeButton(R.string.cancal,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialoginterface,
								int i) {
							dialoginterface.dismiss();
						}
					});
			builder.show();

			break;
		default:
			break;
		}
	}

	// 分享
	private void shareSDK() {
		ShareSDK.initSDK(this);
		oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		if (!StringUtil.isBlank((String) SharedPrefUtil.getParam(
				EleMedicalDtailActivity.this, "name", ""))) {
			oks.setTitle((String) SharedPrefUtil.getParam(
					EleMedicalDtailActivity.this, "name", "")
					+ "的病例");
		} else {
			oks.setTitle("用户" + uid + "的病例");
		}

		
		// The picture url is passed both as the shared image and as the shared link.
		oks.setImageUrl(url);

		oks.setUrl(url);
		// 分享文本
		oks.setText(map.get("description"));
		oks.setSilent(false);
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// 启动分享GUI
		oks.show(EleMedicalDtailActivity.this);
	}

	// 删除病例
	private void del_ele_medical() {
		Request<JSONObject> delrecord_requset;
		Map<String, String> amap = new HashMap<String, String>();
		// The request sends the session values uid and sid, the action name, and the record's rid,
		// which identifies which record to delete.
		amap.put("uid", uid);
		amap.put("sid", sid);
		amap.put("action", "deleterecord");
		amap.put("rid", map.get("rid"));
		delrecord_requset = new ApiPostRequest("http://api.example/ws/record.ashx",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// The server's "txt" message is shown on every parsed reply; only a
							// "msg" of "0" is treated as success.
							showToast(response.getString("txt"));
							if (response.getString("msg").equals("0")) {
								// Leaves the "del_ele" flag in the shared cache so that other
								// screens can find out a record was removed after this one closes.
								MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
								.put("del_ele", "is");
								finish();
							}
						} catch (JSONException e) {
							// If "txt" or "msg" is missing, the exception is only logged and the
							// screen stays open.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server failures get a generic "server busy" toast and leave
						// the record screen open.
						showToast("服务器忙，请稍后再试");
					}
				}, amap);
		// The request runs asynchronously on the application's shared Volley queue, and Volley
		// delivers the listeners above on the main thread.
		MitaRoApplication.getInstance().getRequestQueue().add(delrecord_requset);
	}
}
