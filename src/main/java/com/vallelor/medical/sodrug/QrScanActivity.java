/*
 * Reads the typed code when the search button is pressed and takes one of three paths: blank input
 * only shows a toast, an exact 20-digit code goes straight to JianGuanCodeActivity, and anything
 * else becomes a "search" request to the medical API. The shared tmpResultsCache entry "qrcode" is
 * written on each non-blank path before any screen opens, so it always matches the latest code.
 * The request's listener picks the next screen from the reply, and the loading indicator opened
 * before the request is closed in both the success and the error callback.
 */
package com.vallelor.medical.sodrug;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.api.CommonConstants;
import com.vallelor.medical.drug.HandAddDragActivity;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 扫一扫（摄像头的替身）：用户把扫到的码输入 qrcode。20 位数字是药品电子监管码，打开监管码查询；
 * 其他是商品条码：按条码查药品，查到打开药品详情（saomiao），查不到打开手动添加。
 * 条码记在缓存 qrcode 里，添加药品时作为 barcodeno 上传。
 */
public class QrScanActivity extends BaseActivity implements View.OnClickListener {

	private EditText qrcode;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_qr_scan);
		qrcode = (EditText) findViewById(R.id.qrcode);
		findViewById(R.id.btn_search_drag_qrcode).setOnClickListener(this);
		findViewById(R.id.qr_scan_return_button_img).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the return image and the search button are given this listener, so any click that
		// is not the return button is a search.
		if (v.getId() == R.id.qr_scan_return_button_img) {
			finish();
			return;
		}
		// Trimming first means surrounding spaces don't stop a 20-digit code from matching, e.g. "
		// 12345678901234567890 " still takes the monitoring-code path.
		String code = qrcode.getText().toString().trim();
		if (StringUtil.isBlank(code)) {
			showToast("请输入条形码或监管码");
		} else if (code.matches("\\d{20}")) {
			// Emptied here so a barcode from an earlier scan is not still in the cache for a later
			// screen.
			MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("qrcode", "");
			Bundle bundle = new Bundle();
			bundle.putString("jianguanma", code);
			openActivity(JianGuanCodeActivity.class, bundle);
		} else {
			MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("qrcode", code);
			lookup(code);
		}
	}

	/** 按条码查药品 */
	private void lookup(String code) {
		// Closed again by whichever of the two callbacks runs.
		MitaRoApplication.getInstance().openloading(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "search");
		map.put("txt", code);
		// Only the first page is asked for, and only its first result is used.
		map.put("page", "1");
		MitaRoApplication.getInstance().getRequestQueue().add(new ApiPostRequest(CommonConstants.API_MEDICAL,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						MitaRoApplication.getInstance().closeloading();
						// A drug is taken only when msg is "0", and then it is the first entry of
						// "medicals"; an empty array gives null here too.
						JSONObject drug = response.optString("msg").equals("0")
								? response.optJSONArray("medicals").optJSONObject(0) : null;
						if (drug == null) {
							// A code with no match still stays in the cache, so the manual add
							// screen can upload it as barcodeno.
							showToast("没有查到该条形码的药品，请手动添加");
							openActivity(HandAddDragActivity.class);
							return;
						}
						HashMap<String, String> drugmap = new HashMap<String, String>();
						// Each field is copied as text through optString, so numbers and nested
						// objects reach the detail screen as strings.
						for (Iterator<String> keys = drug.keys(); keys.hasNext();) {
							String key = keys.next();
							drugmap.put(key, drug.optString(key));
						}
						SerializableMap tmpmap = new SerializableMap();
						tmpmap.setMap(drugmap);
						Bundle bundle = new Bundle();
						bundle.putString("frompage", "saomiao");
						bundle.putSerializable("saomiao_drug", tmpmap);
						openActivity(DragDetails.class, bundle);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MitaRoApplication.getInstance().closeloading();
						// On a network failure the user stays on this screen and the code stays
						// cached, so pressing search again repeats the lookup.
						showToast("网络不给力哦。。");
					}
				}, map));
	}
}
