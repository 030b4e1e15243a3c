/*
 * Counts down by reposting one runnable to a main-thread Handler every second. onStart disables
 * the button and runs the first tick at once. The last tick restores the saved text and enables
 * the button again.
 */
package com.hh.smarthome.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：onStart 后不可点，文字倒数 60 秒，到 0 恢复原来的文字并可点
 */
public class TimeButton extends Button {

	private static final int TOTAL_SECONDS = 60;

	private int seconds;
	private CharSequence originalText;
	private Handler handler = new Handler();

	private Runnable countDown = new Runnable() {
		@Override
		public void run() {
			if (seconds > 0) {
				// Trace from 60: "60秒" shows immediately, then 59 down to 1 a second apart, and
				// one second after "1秒" the original text returns.
				setText(seconds + "秒");
				seconds--;
				handler.postDelayed(this, 1000);
			} else {
				setText(originalText);
				setEnabled(true);
			}
		}
	};

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始倒计时
	 */
	public void onStart() {
		originalText = getText();
		setEnabled(false);
		seconds = TOTAL_SECONDS;
		// Any pending tick is removed first, so calling onStart again restarts the count instead
		// of running two chains.
		handler.removeCallbacks(countDown);
		countDown.run();
	}

	/**
	 * 停止倒计时（页面销毁时）
	 */
	public void onDestroy() {
		// The owner must call this when the screen goes away. Otherwise the runnable keeps
		// reposting itself and holds this view.
		handler.removeCallbacks(countDown);
	}
}
