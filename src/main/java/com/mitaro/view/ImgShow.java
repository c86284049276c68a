package com.mitaro.view;

import android.view.View;
import android.widget.ImageView;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 查看大图：Bundle "imgurl" 是图片地址，点一下关闭
 */
public class ImgShow extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.imgshow);
		ImageView imgshow = (ImageView) findViewById(R.id.imgshow);
		MitaRoApplication.getInstance().imageLoader.displayImage(getIntent().getStringExtra("imgurl"), imgshow,
				MitaRoApplication.getInstance().options);
		imgshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
