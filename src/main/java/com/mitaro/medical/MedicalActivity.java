package com.mitaro.medical;

import android.view.View;

import com.mitaro.com.zixun.ZixunActivity;
import com.vallelor.medical.drug.MedicineInformationActivity;
import com.vallelor.medical.elemedical.ElectronicMedicalActivtiy;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.vallelor.medical.healthyshare.RehabilitationShareActivtiy;
import com.vallelor.medical.own.OwnActivity;
import com.vallelor.medical.reminderdrug.ZongMedciatimeReminderActivity;
import com.vallelor.medical.sodrug.QrScanActivity;
import com.vallelor.medical.sodrug.SoDragActivity;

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
		case R.id.zhu_soyao:// 药品搜索
			openActivity(SoDragActivity.class);
			break;
		case R.id.zhu_yaoxiang:// 药箱
			openActivity(MedicineInformationActivity.class);
			break;
		case R.id.zhu_drugling:// 服药提醒
			openActivity(ZongMedciatimeReminderActivity.class);
			break;
		case R.id.zhu_ele_medical:// 电子病历
			openActivity(ElectronicMedicalActivtiy.class);
			break;
		case R.id.zhu_family:// 家庭圈
			openActivity(FamilyCircleActivity.class);
			break;
		case R.id.zhu_share:// 康复分享
			openActivity(RehabilitationShareActivtiy.class);
			break;
		case R.id.zhu_saoyisao:// 扫一扫
			openActivity(QrScanActivity.class);
			break;
		case R.id.home_tab_zixun:// 资讯
			openActivity(ZixunActivity.class);
			break;
		case R.id.home_tab_personal:// 我的
			openActivity(OwnActivity.class);
			break;
		default:
			break;
		}
	}
}
