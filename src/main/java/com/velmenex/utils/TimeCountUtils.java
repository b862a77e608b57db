/*
 * Counts down on a button: each tick keeps it unclickable with the resend label, remaining whole
 * seconds and the disabled background, and finishing restores the selector background, a retry
 * label and clickability.
 */
package com.velmenex.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.velmenex.R;

public class TimeCountUtils extends CountDownTimer {
	private Button buttonGetCode;

	public TimeCountUtils(long millisInFuture, long countDownInterval,
			Button buttonGetCode) {
		super(millisInFuture, countDownInterval);
		this.buttonGetCode = buttonGetCode;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		buttonGetCode.setClickable(false);
		// Integer division truncates, so 59400 ms left shows as 59s and anything under 1000 ms
		// shows 0s.
		buttonGetCode.setText("重新发送" + "(" + millisUntilFinished / 1000 + "s)");
		buttonGetCode.setBackgroundResource(R.drawable.shape_btn_unclick);
	}

	@Override
	public void onFinish() {
		buttonGetCode.setText("重新获取");
		buttonGetCode.setBackgroundResource(R.drawable.shape_btn_selector);
		buttonGetCode.setClickable(true);
	}

}
