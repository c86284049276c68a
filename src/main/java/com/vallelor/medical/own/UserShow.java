package com.vallelor.medical.own;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 用户主页
 */
public class UserShow extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.user_show);
	}
}
