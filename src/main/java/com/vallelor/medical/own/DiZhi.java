/*
 * Lets the user pick a region with a city picker and type a detailed address, then stores both in
 * the application's temporary cache. initView fills the region text and the detail field from the
 * intent extras "dizhi" and "dizhi_xiangxi". click then shows or hides the yata panel, copies the
 * picker's value into shengshi, or saves and closes.
 */
package com.vallelor.medical.own;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.utils.CityPicker;

public class DiZhi extends BaseActivity {
	
	@InjectView(R.id.citypicker)
	CityPicker citypicker;
   //点击确定的地址	
	@InjectView(R.id.shengshi)
	TextView shengshi;

	@InjectView(R.id.dizhi_zhengti)
	RelativeLayout dizhi_zhengti;
	@InjectView(R.id.yata)
	LinearLayout yata;
	@InjectView(R.id.dizhi_xiangxi)
	EditText dizhi_xiangxi;
	private Bundle bundle;
	@Override
	protected void initView() {
		setContentView(R.layout.dizhi);
		ButterKnife.inject(this);
		// Both extras keys are read straight from the starting intent's bundle, so the caller
		// supplies the current address.
		bundle=getIntent().getExtras();
		shengshi.setText(bundle.getString("dizhi"));
		dizhi_xiangxi.setText(bundle.getString("dizhi_xiangxi"));
	}
	@OnClick({R.id.dizhi_return_button_img,R.id.shengshi,R.id.no_dizhi,R.id.yes_dizhi
		,R.id.save_dizhi})
	public void click(View v) {
		switch (v.getId()) {
		case R.id.dizhi_return_button_img:
			finish();
			break;
		case R.id.shengshi:
			// Tapping the region text hides yata. The no and yes views show it again, and yes
			// first copies the picker's city string into shengshi.
			yata.setVisibility(View.GONE);
			break;
		case R.id.no_dizhi:
			yata.setVisibility(View.VISIBLE);
			break;
		case R.id.yes_dizhi:
			shengshi.setText(citypicker.getCity_string());
			yata.setVisibility(View.VISIBLE);
			break;
		case R.id.save_dizhi:
			// finish only asks Android to close the activity, so the three cache writes below
			// still run. They store "is_dizhi" as "1" together with the region and detail text.
			finish();
			MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("is_dizhi", "1");
			MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("dizhi", shengshi.getText().toString());
			MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("dizhi_xiangxi", dizhi_xiangxi.getText().toString());
			break;
		}
	}
	

}
