package com.vallelor.medical.own;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 关于我们
 */
public class AboutOurSelves extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_own_company);
	}
}
