/*
 * Builds a full-width popup for window control, anchored to the bottom of the screen, with a close
 * icon and nine text buttons. Every one of these views gets the caller's single listener, so the
 * caller must tell them apart by view id. The popup has a semi-transparent background and uses the
 * AnimBottom animation.
 */
package com.hh.smarthome.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hh.smarthome.R;

/**
 * 窗户控制弹出框，所有按钮的点击交给传入的监听处理
 */
public class WindowPopupWindow extends PopupWindow {

	private ImageView window_close;
	private TextView window_up;
	private TextView window_down;
	private TextView window_30;
	private TextView window_60;
	private TextView window_90;
	/**
	 * The underscore-prefixed buttons are separate views with their own ids, distinct from
	 * window_30, window_60 and window_90.
	 */
	private TextView _window_30;
	private TextView _window_60;
	private TextView _window_90;
	private TextView window_0;
	private View mMenuView;

	/**
	 * This constructor only inflates and configures the popup. The caller shows it afterwards
	 * through PopupWindow's show methods.
	 */
	public WindowPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.windowspop, null);
		window_close = (ImageView) mMenuView.findViewById(R.id.window_close);
		window_up = (TextView) mMenuView.findViewById(R.id.window_up);
		window_down = (TextView) mMenuView.findViewById(R.id.window_down);
		window_0 = (TextView) mMenuView.findViewById(R.id.window_0);
		window_30 = (TextView) mMenuView.findViewById(R.id.window_30);
		window_60 = (TextView) mMenuView.findViewById(R.id.window_60);
		window_90 = (TextView) mMenuView.findViewById(R.id.window_90);
		_window_30 = (TextView) mMenuView.findViewById(R.id._window_30);
		_window_60 = (TextView) mMenuView.findViewById(R.id._window_60);
		_window_90 = (TextView) mMenuView.findViewById(R.id._window_90);
		// 添加按钮监听
		window_close.setOnClickListener(itemsOnClick);
		window_up.setOnClickListener(itemsOnClick);
		window_down.setOnClickListener(itemsOnClick);
		window_30.setOnClickListener(itemsOnClick);
		window_60.setOnClickListener(itemsOnClick);
		window_90.setOnClickListener(itemsOnClick);
		_window_30.setOnClickListener(itemsOnClick);
		_window_60.setOnClickListener(itemsOnClick);
		_window_90.setOnClickListener(itemsOnClick);
		window_0.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}
}
