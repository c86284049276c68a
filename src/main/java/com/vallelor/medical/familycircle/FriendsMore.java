package com.vallelor.medical.familycircle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.drug.MyDrugBoxActivity;
import com.vallelor.medical.reminderdrug.AddMedicationReminderAcivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友详情：修改备注、删除好友、特别关注、为好友设置服药提醒、查看好友药箱
 * （FamilyCircleActivity 先在 tmpResultsCache 放入 kind/fuid/viewkit）
 */
public class FriendsMore extends BaseActivity implements View.OnClickListener {

	private static final String PATH = "http://app.example/ws/account.ashx";
	private String fuid;
	private String viewkit;

	@Override
	protected void initView() {
		setContentView(R.layout.friend_more);
		fuid = MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("fuid");
		viewkit = MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("viewkit");
		int[] ids = { R.id.family_more_return_button_img, R.id.xgai_name, R.id.reminder_to_other, R.id.spe_f,
				R.id.apply_friend_drugbox, R.id.delfriend };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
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
		case R.id.family_more_return_button_img:
			finish();
			break;
		case R.id.xgai_name:
			remarkDialog();
			break;
		case R.id.reminder_to_other:
			// 为好友设置提醒：AddMedicationReminderAcivity 读 frompage "2" 和 reminddrug_personid
			MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("frompage", "2");
			MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("reminddrug_personid", fuid);
			openActivity(AddMedicationReminderAcivity.class);
			break;
		case R.id.spe_f:
			post("addattention", "auid", fuid, false);
			break;
		case R.id.apply_friend_drugbox:
			if ("1".equals(viewkit)) {
				Bundle bundle = new Bundle();
				bundle.putString("auid", fuid);
				bundle.putString("meorlove", "1");
				openActivity(MyDrugBoxActivity.class, bundle);
			} else {
				post("applyviewmedical", "muid", fuid, false);
			}
			break;
		case R.id.delfriend:
			new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(R.string.del_f_hint)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							post("delfriend", "fuid", fuid, true);
						}
					}).setNegativeButton(R.string.cancal, null).show();
			break;
		default:
			break;
		}
	}

	private void remarkDialog() {
		View view = getLayoutInflater().inflate(R.layout.xgai_usernamedialog, null);
		final EditText remark = (EditText) view.findViewById(R.id.remark);
		remark.setHint(R.string.friend_remark_hint);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("修改备注").setView(view).show();
		view.findViewById(R.id.btn_savefuid_remark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("remark", remark.getText().toString().trim());
				dialog.dismiss();
				post("editremark", params, true);
			}
		});
		view.findViewById(R.id.btn_cancel_friendremark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void post(String action, String key, String value, boolean reload) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		post(action, params, reload);
	}

	/** reload: 成功后好友列表已变，重新打开好友列表并关闭本页 */
	private void post(String action, Map<String, String> params, final boolean reload) {
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("fuid", fuid);
		params.put("action", action);
		MitaRoApplication.getInstance().openloading(this);
		MitaRoApplication.getInstance().getRequestQueue().add(new ApiPostRequest(PATH,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobj) {
						MitaRoApplication.getInstance().closeloading();
						try {
							showToast(jsonobj.getString("txt"));
							if (reload && jsonobj.getString("msg").equals("0")) {
								closeActivity(FamilyCircleActivity.class);
								openActivity(FamilyCircleActivity.class);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MitaRoApplication.getInstance().closeloading();
						showToast("请检查网络");
					}
				}, params));
	}
}
