/*
 * Screen for entering or editing one medicine record and posting it to the medical endpoint.
 * initView binds the form and pre-fills it from intent extras: either a scanned product's details,
 * or an existing record whose map switches the screen into edit mode. Tapping save runs add_drug,
 * which validates the form, builds the field map and queues an ApiPostRequest whose listeners
 * close the loading indicator and report the outcome. Touching the expiry field opens a date
 * picker that writes the chosen date back as text.
 */
package com.vallelor.medical.drug;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.api.CommonConstants;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandAddDragActivity extends BaseActivity{
    @InjectView(R.id.tv_save_drug_info_tosql)
    TextView tv_save_drug_info_tosql;
	@InjectView(R.id.drag_company)
	EditText drag_company;
	@InjectView(R.id.drag_name)
	EditText drag_name;
	@InjectView(R.id.select_effective_data_limit)
	EditText effective_data;//有效期
	@InjectView(R.id.drag_boxcount)
	EditText drag_boxcount;//盒数
	@InjectView(R.id.drag_particlescount)
	EditText drag_particlescount;//粒数
	@InjectView(R.id.drag_instruction)
	EditText drag_instruction;//药品说明

	/**
	 * Set once in initView, so the date picker always opens at the moment the screen was created
	 * rather than at the date already typed.
	 */
	Calendar calendar;
	/**
	 * Holds the record being edited; add_drug reads its dragid and userid only when is_chuanzhi is
	 * true.
	 */
	Map<String, String> xiugaimap;
	/**
	 * Becomes true only when a non-empty edit map arrives, and selects the editmedical action
	 * instead of addmedical.
	 */
	Boolean is_chuanzhi = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_hand_add_drag);
		ButterKnife.inject(this);
		calendar = Calendar.getInstance();

		Bundle myBundelForGetName = getIntent().getExtras();
		if (myBundelForGetName != null) { // 处理传递而来的药品信息
            String frompage = myBundelForGetName.getString("frompage");
            // The "jgm" source fills name, company, particle count and expiry from the jg_ keys,
            // leaving box count empty for the user.
            if (!StringUtil.isBlank(frompage) && frompage.equals("jgm")){
                drag_name.setText(myBundelForGetName.getString("jg_name"));
                drag_company.setText(myBundelForGetName.getString("jg_cmp"));
                drag_particlescount.setText(myBundelForGetName.getString("jg_guige"));
                effective_data.setText(myBundelForGetName.getString("jg_prolivtime"));
            }else {
                if (!StringUtil.isBlank(myBundelForGetName.getString("dragName"))) {
                    drag_name.setText(myBundelForGetName.getString("dragName"));
                }
                if (!StringUtil.isBlank(myBundelForGetName.getString("drag_company"))) {
                    drag_company.setText(myBundelForGetName.getString("drag_company"));
                }
                if (!StringUtil.isBlank(myBundelForGetName.getString("drag_instruction"))) {
                    drag_instruction.setText(myBundelForGetName.getString("drag_instruction"));
                }

                // An edit map, when present and non-empty, overwrites any name, company or
                // instruction set just above and fills every form field.
                SerializableMap serializableMap = (SerializableMap) myBundelForGetName.get("xiugai_drag"); // 获取修改中的数据
                if (serializableMap != null) {
                    xiugaimap = serializableMap.getMap();
                    if (!xiugaimap.isEmpty()) {
                        is_chuanzhi = true;
                        drag_name.setText(xiugaimap.get("dragname"));
                        drag_company.setText(xiugaimap.get("dragcompany"));
                        drag_boxcount.setText(xiugaimap.get("dragboxcount"));
                        drag_particlescount.setText(xiugaimap.get("pcs"));
                        drag_instruction.setText(xiugaimap.get("draginstruction"));
                        effective_data.setText(xiugaimap.get("dragvaliddate"));
                    }
                }
            }
		}
	}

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

    @OnClick({R.id.tv_save_drug_info_tosql,R.id.add_drug_return_button_img})
    public void onclick(View v){
        switch (v.getId()){
            case R.id.tv_save_drug_info_tosql:
                add_drug();
                break;
            case R.id.add_drug_return_button_img:
                finish();
                break;
        }
    }

	/**
	 * 添加药品
	 */
	private void add_drug() {

		// Expiry, name, box count and particle count are required; company and instruction may be
		// blank and are then sent as empty strings.
		if (!StringUtil.isBlank(effective_data.getText().toString())  && !StringUtil.isBlank(drag_name.getText().toString()) && !StringUtil.isBlank(drag_boxcount.getText().toString()) && !StringUtil.isBlank(drag_particlescount.getText().toString())) {
            // Only the exact text "0" is refused, so a value such as "00" is passed on to the
            // server.
            if (!drag_boxcount.getText().toString().equals("0") && !drag_particlescount.getText().toString().equals("0")){

			MitaRoApplication.getInstance().openloading(this);
			effective_data.getText().toString();
			Map<String, String> map = new HashMap<String, String>();

			// uid and sid are not declared in this class and come from BaseActivity.
			map.put("uid", uid);
			map.put("sid", sid);
			map.put("company", drag_company.getText().toString());
			map.put("validdate", effective_data.getText().toString());
			map.put("instruction", drag_instruction.getText().toString());
			map.put("count", drag_boxcount.getText().toString());
			map.put("pcs", drag_particlescount.getText().toString());
			map.put("medicalname", drag_name.getText().toString());
			if (is_chuanzhi) {
				map.put("action", "editmedical");
				map.put("mid", xiugaimap.get("dragid"));
				map.put("auid", xiugaimap.get("userid"));
			} else {
				map.put("action", "addmedical");
			}
			// A code stored under "qrcode" in the shared temporary cache is sent as barcodeno;
			// when it is blank the field is still sent, as an empty string.
			if (StringUtil.isBlank(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("qrcode"))) {
				map.put("barcodeno", "");
			} else {
				map.put("barcodeno", MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("qrcode"));
			}
			Request<JSONObject> mediclauprequset = new ApiPostRequest(
					CommonConstants.API_MEDICAL,

					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							String msg;
							try {
								// The server's txt message is always shown. msg "0" also shows a
								// success toast and closes the screen, while other codes leave the
								// form open. A missing msg or txt key throws JSONException, and
								// that path still closes the loading indicator.
								msg = response.getString("msg");
								showToast(response.getString("txt"));
								switch (msg) {
									case "0":
										showToast("上传成功！");
										finish();
										break;
								}
								MitaRoApplication.getInstance().closeloading();
							} catch (JSONException e) {
								e.printStackTrace();
								MitaRoApplication.getInstance().closeloading();
							}
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Network and parse failures land here, so the loading indicator opened before
					// queuing is closed on every outcome.
					MitaRoApplication.getInstance().closeloading();
					showToast("上传失败！");

				}
			}, map);

			// Queuing returns at once; the result arrives later through the listeners above.
			MitaRoApplication.getInstance().getRequestQueue().add(mediclauprequset);

            }else {
                showToast("药品数量不能为0");
            }

		} else {
			showToast("添加数据不能为空");
		}

	}

    @OnTouch({R.id.select_effective_data_limit})
	public boolean touch(View v, MotionEvent event) {
		// The dialog opens on ACTION_DOWN only, so the rest of the same gesture does not open
		// further dialogs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			
			case R.id.select_effective_data_limit:
				new DatePickerDialog(HandAddDragActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// DatePicker months start at 0, hence the +1. Month and day are
								// zero-padded, so monthOfYear 2 and dayOfMonth 7 give year-03-07.
								effective_data.setText(year
										+ "-"
										+ (((monthOfYear + 1) < 10) ? ("0" + (monthOfYear + 1))
										: (monthOfYear + 1)) + "-"
										+ ((dayOfMonth < 10) ? ("0" + dayOfMonth)
										: dayOfMonth));
							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH)).show();
				break;
			

			}
		}
		// Returning false leaves the event unconsumed, so normal EditText touch handling still
		// runs.
		return false;

	}

	
}
