package com.hh.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页室内 PM2.5 数值的文字控件
 */
public class WelcomeTextView extends TextView {

	public WelcomeTextView(Context context) {
		super(context);
	}

	public WelcomeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
