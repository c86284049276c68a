/*
 * Lets the user either search for a friend by phone number or go to a phone-friend screen, and
 * both paths open PhoneFriendActivity. initView sets the layout, injects the views and then wires
 * the search box in soso, so the injected fields are set before soso touches them. Button taps
 * arrive in click. Both the search button and the Enter key lead to sofriend, which checks the
 * typed text before opening the next screen.
 */
package com.vallelor.medical.familycircle;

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

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加好友
 * 
 * 
 */
public class AddFriendActivtiy extends BaseActivity {

	@InjectView(R.id.addfriend_et_search)
	EditText addfriend_et_search;
	@InjectView(R.id.btn_so_friend)
	TextView btn_so_friend;
	@InjectView(R.id.to_other_friend)
	LinearLayout to_other_friend;
	@InjectView(R.id.addfriend_btn_clear_search_text)
	Button addfriend_btn_clear_search_text;
	@InjectView(R.id.addfriend_layout_clear_search_text)
	LinearLayout addfriend_layout_clear_search_text;
	/**
	 * One bundle is reused for every launch. Keys put by an earlier search, such as sofriend_key,
	 * are therefore still present when the other-friend entry is tapped later.
	 */
	private Bundle bundle;

	@Override
	protected void initView() {
		setContentView(R.layout.addfriend);
		ButterKnife.inject(this);
		bundle = new Bundle();
		soso();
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

	@OnClick({ R.id.add_friend_return_button_img, R.id.to_other_friend,
			R.id.btn_so_friend })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.add_friend_return_button_img:
			finish();
			break;
		case R.id.to_other_friend:
			bundle.putString("from_add_friend", "phone_friend");
			openActivity(PhoneFriendActivity.class, bundle);
			break;

		case R.id.btn_so_friend:
			sofriend();
			break;
		default:
			break;
		}
	}

	/**
	 * The text is trimmed first, so input made only of spaces counts as blank. Non-blank text must
	 * also pass isMobileNO before the screen opens with from_add_friend set to so_friend and the
	 * number under sofriend_key; otherwise a toast is shown.
	 */
	private void sofriend() {
		if (!StringUtil.isBlank(addfriend_et_search.getText().toString().trim())) {
			if (MitaRoApplication.getInstance().isMobileNO(
					addfriend_et_search.getText().toString().trim())) {
				bundle.putString("from_add_friend", "so_friend");
				bundle.putString("sofriend_key", addfriend_et_search.getText()
						.toString().trim());
				openActivity(PhoneFriendActivity.class, bundle);
			} else {
				showToast("请填写手机号码");
			}
		} else {
			showToast("搜索内容不能为空");
		}
	}

	private void soso() {
		addfriend_et_search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				// The clear control appears whenever the box holds any character and is hidden
				// once it is empty.
				int dlLenght = addfriend_et_search.getText().length();
				if (dlLenght > 0) {
					addfriend_layout_clear_search_text
							.setVisibility(View.VISIBLE);
				} else {
					addfriend_layout_clear_search_text.setVisibility(View.GONE);
				}
			}
		});

		addfriend_btn_clear_search_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addfriend_et_search.setText("");
				addfriend_layout_clear_search_text.setVisibility(View.GONE);
			}
		});
		addfriend_et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP runs one search per Enter press, rather than one on
				// press and another on release. Returning false leaves the key to the default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					sofriend();
				}
				return false;
			}

		});
	}

}
