package com.mitaro.view;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 查看大图
 */
public class ImgShow extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.imgshow);
	}
}
