package com.vallelor.medical.own;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 积分说明
 */
public class ScoreShuoMing extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.jifen_shuoming);
	}
}
