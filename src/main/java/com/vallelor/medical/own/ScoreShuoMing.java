package com.vallelor.medical.own;

import android.view.View;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 积分说明：怎样获得积分
 */
public class ScoreShuoMing extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.jifen_shuoming);
		findViewById(R.id.jifenshuoming_return_button_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
