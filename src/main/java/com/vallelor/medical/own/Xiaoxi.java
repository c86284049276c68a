package com.vallelor.medical.own;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 消息
 */
public class Xiaoxi extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.xiaoxilist);
	}
}
