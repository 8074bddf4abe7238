/*
 * Counts down on a TextView, keeping it disabled and showing the seconds left, then restores its
 * label and enabled state at the end.
 */
package com.branedor.app.wallet;

import android.os.CountDownTimer;
import android.widget.TextView;

// 自定义倒计时类，倒计时期间改变按钮文字及可点击状态
public class TimeCount extends CountDownTimer {
	private TextView textView;
	private String strTag;

	public TimeCount(long millisInFuture, long countDownInterval, TextView v, String strTag) {
		super(millisInFuture, countDownInterval);
		this.textView = v;
		this.strTag = strTag;
	}

	@Override
	public void onFinish() {// 计时完毕 textView设置成可点击状态
		textView.setText(strTag);
		textView.setEnabled(true);

	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程中 textView设置成不可点击状态
		textView.setEnabled(false);
		// Integer division truncates, so 59,500 ms left shows 59.
		textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}
}
