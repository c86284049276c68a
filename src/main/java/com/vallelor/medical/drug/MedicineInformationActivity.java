/*
 * Menu screen offering four medicine boxes and a family-circle request. Each box image opens
 * MyDrugBoxActivity with a different meorlove label. The request image opens FamilyCircleActivity
 * with apply_see_drug set, and the return image closes the screen.
 */
package com.vallelor.medical.drug;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.umeng.analytics.MobclickAgent;

public class MedicineInformationActivity extends BaseActivity{
	@InjectView(R.id.img_lovemedicine_box_click)ImageView img_lovemedicine_box_click;
	@InjectView(R.id.img_Applyfriend_medbox_click)ImageView img_Applyfriend_medbox_click;
	@InjectView(R.id.img_parentsmedicine_box_click)ImageView img_parentsmedicine_box_click;
	@InjectView(R.id.img_childmedicine_box_click)ImageView img_childmedicine_box_click;
	@InjectView(R.id.img_mymedicine_box_click)ImageView img_mymedicine_box_click;
	/**
	 * Created once in initView and reused for every click, so keys accumulate. After opening a box
	 * and then the family circle, this bundle object carries both meorlove and apply_see_drug, and
	 * a later box tap overwrites meorlove.
	 */
	private Bundle bundle;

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
		setContentView(R.layout.fragment_medicine_info);
		ButterKnife.inject(this);
		bundle = new Bundle();
	}

	@OnClick({R.id.img_lovemedicine_box_click,R.id.img_Applyfriend_medbox_click ,R.id.img_parentsmedicine_box_click,R.id.img_childmedicine_box_click,R.id.img_mymedicine_box_click,R.id.medicine_inforeturn_button_img})
	public void onClick(View v){
		switch(v.getId()){
			case R.id.medicine_inforeturn_button_img:
				finish();
				break;
			case R.id.img_mymedicine_box_click:
				bundle.putString("meorlove", "我的药箱");
				openActivity(MyDrugBoxActivity.class,bundle);
				break;
			case R.id.img_lovemedicine_box_click:
				bundle.putString("meorlove", "爱人药箱");
				openActivity(MyDrugBoxActivity.class, bundle);
				break;
			case R.id.img_parentsmedicine_box_click:
				bundle.putString("meorlove", "父母药箱");
				openActivity(MyDrugBoxActivity.class, bundle);
				break;
			case R.id.img_childmedicine_box_click:
				bundle.putString("meorlove", "子女药箱");
				openActivity(MyDrugBoxActivity.class, bundle);
				break;
			case R.id.img_Applyfriend_medbox_click:
				bundle.putString("apply_see_drug", "druginfo");
				openActivity(FamilyCircleActivity.class, bundle);
				break;
		}
	}
}
