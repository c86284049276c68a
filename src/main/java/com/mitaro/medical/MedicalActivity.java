package com.mitaro.medical;

import android.view.View;

/**
 * 首页：各功能的入口
 */
public class MedicalActivity extends BaseActivity implements View.OnClickListener {

	private static final int[] ENTRIES = { R.id.zhu_soyao, R.id.zhu_yaoxiang, R.id.zhu_drugling, R.id.zhu_ele_medical,
			R.id.zhu_family, R.id.zhu_share, R.id.zhu_saoyisao, R.id.home_tab_zixun, R.id.home_tab_personal };

	@Override
	protected void initView() {
		setContentView(R.layout.activity_medical);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhu_family: openActivity(com.vallelor.medical.familycircle.FamilyCircleActivity.class);
			break;
		case R.id.zhu_ele_medical: openActivity(com.vallelor.medical.elemedical.ElectronicMedicalActivtiy.class);
			break;
		case R.id.home_tab_zixun: openActivity(com.mitaro.com.zixun.ZixunActivity.class);
			break;
		default:
			break;
		}
	}
}
