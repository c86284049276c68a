/*
 * Counts down 60 seconds in one-second ticks once the caller calls start(). Each tick keeps the
 * button disabled, in the wait colour, showing the seconds left. The finish restores the normal
 * colour and the label it had when the timer was built.
 */
package com.vallelor.medical.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/** 获取短信验证码后的倒计时按钮 */
public class MsgCountTimer extends CountDownTimer {

	private final Button button;
	private final int normalColor;
	private final int waitColor;
	private final CharSequence text;

	public MsgCountTimer(Button button, int normalColor, int waitColor) {
		super(60000, 1000);
		this.button = button;
		this.normalColor = normalColor;
		this.waitColor = waitColor;
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setBackgroundColor(waitColor);
		// Integer division, e.g. 59,400 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setBackgroundColor(normalColor);
		button.setText(text);
	}
}
