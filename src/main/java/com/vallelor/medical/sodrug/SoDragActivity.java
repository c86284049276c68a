/*
 * Drug search screen: the user types a keyword or taps one of four hot-search labels. The trimmed
 * text is stored under "search_key" in a shared Bundle, and DrugList is opened with it. initView
 * inflates the layout and injects the views, then soso wires the text watcher, the clear button
 * and the Enter-key listener. onResume and onPause report the screen to the analytics agent.
 */
package com.vallelor.medical.sodrug;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：药品搜索页面
 */
public class SoDragActivity extends BaseActivity {

	@InjectView(R.id.sodrag)
	EditText sodrag;

	@InjectView(R.id.rs1)// 热搜1
	TextView rs1;

	@InjectView(R.id.rs4)// 热搜4
	TextView rs4;

	@InjectView(R.id.rs2)// 热搜2
	TextView rs2;

	@InjectView(R.id.clear_search)
	LinearLayout clear_search;

	@InjectView(R.id.btn_clear_search)
	Button btn_clear_search;

	@InjectView(R.id.rs3)// 热搜3
	TextView rs3;

	/**
	 * One Bundle is reused for every launch, and each search overwrites "search_key" before
	 * opening DrugList.
	 */
	Bundle bundle;

	@Override
	protected void initView() {
		setContentView(R.layout.so_medical);
		ButterKnife.inject(this);
		// soso runs before bundle is created, which works because its listeners read bundle only
		// later, on user input.
		soso();
		bundle = new Bundle();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 类描述：Editext输入里的相关处理
	 */
	private void soso() {
		sodrag.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear row only while the box holds text, so emptying the box by any
				// means hides it again.
				int textLength = sodrag.getText().length();
				if (textLength > 0) {
					// 有输入内容时显示清除按钮。
					clear_search.setVisibility(View.VISIBLE);
				} else {
					clear_search.setVisibility(View.GONE);
				}
			}
		});

		btn_clear_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sodrag.setText("");
				// setText("") also triggers afterTextChanged, which hides the row as well.
				clear_search.setVisibility(View.GONE);
			}
		});

		sodrag.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key-up of Enter, so one press opens DrugList once. The trimmed text
				// is sent even when it is empty.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

					bundle.putString("search_key", sodrag.getText().toString().trim());

					openActivity(DrugList.class, bundle);
				}
				// Returning false lets the EditText still handle the key itself.
				return false;

			}
		});

	}

	@OnClick({ R.id.so_drug_return_button_img, R.id.sosuo, R.id.rs1, R.id.rs2, R.id.rs3, R.id.rs4 })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.so_drug_return_button_img:
			finish();
			break;
		case R.id.sosuo:
			// Blank input shows a prompt instead of searching.
			if (!StringUtil.isBlank(sodrag.getText().toString().trim())) {// 查询输入框不为空
				bundle.putString("search_key", sodrag.getText().toString().trim());
				openActivity(DrugList.class, bundle);
			} else {
				showToast("请输入关键词");
			}

			break;
		case R.id.rs1:
			// The label's own displayed text is used as the query.
			bundle.putString("search_key", rs1.getText().toString().trim());
			openActivity(DrugList.class, bundle);
			break;
		case R.id.rs2:
			bundle.putString("search_key", rs2.getText().toString().trim());
			openActivity(DrugList.class, bundle);
			break;
		case R.id.rs3:
			bundle.putString("search_key", rs3.getText().toString().trim());
			openActivity(DrugList.class, bundle);
			break;
		case R.id.rs4:
			bundle.putString("search_key", rs4.getText().toString().trim());
			openActivity(DrugList.class, bundle);
			break;
		default:
			break;
		}
	}

}
