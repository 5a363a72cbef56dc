package com.tellelix.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的60秒倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字。
 */
public class MyCountTimer extends CountDownTimer {

	private static final long MILLIS_IN_FUTURE = 60 * 1000;
	private static final long COUNT_DOWN_INTERVAL = 1000;

	private TextView btn;
	private CharSequence normalText;

	public MyCountTimer(TextView btn) {
		super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
		this.btn = btn;
		this.normalText = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setText(normalText);
		btn.setEnabled(true);
	}
}
