package com.vallelor.medical.own;

import android.view.View;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 关于我们
 */
public class AboutOurSelves extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_own_company);
		findViewById(R.id.owncompany_return_button_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
