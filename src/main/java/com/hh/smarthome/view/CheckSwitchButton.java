/*
 * A plain CheckBox subclass with the two standard constructors, so layouts can name it. It adds no
 * behaviour of its own.
 */
package com.hh.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 设备列表里的电源开关
 */
public class CheckSwitchButton extends CheckBox {

	public CheckSwitchButton(Context context) {
		super(context);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
