package com.vallelor.medical.familycircle;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 好友详情
 */
public class FriendsMore extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.friend_more);
	}
}
