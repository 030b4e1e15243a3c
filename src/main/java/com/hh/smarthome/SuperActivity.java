/*
 * Base page for the app's screens. onCreate records the activity with the application, sets a
 * shared frame with a title bar, title text and content area, and makes the back button finish the
 * page. Subclasses call super.onCreate first, then setClientContentView to place their layout
 * under the title bar, then set the title. While resumed, the page listens for the
 * MonitoringDeviceAct.UPDATE_RECEIVER broadcast and forwards it to onRefresh. It also keeps one
 * wait dialog, created on first use.
 */
package com.hh.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.dialog.WlWaitThreadDialog;

/**
 * @ClassName SuperActivity
 * @Description: 所有页面的父类：标题栏（返回按钮和标题）、内容区、等待对话框、更新广播
 */
public class SuperActivity extends FragmentActivity {

	protected SmartHomeApplication app;

	/** 标题栏 */
	private View titleBar;
	/** 标题 */
	private TextView titleText;
	/** 内容区 */
	private ViewGroup clientContent;
	/** 等待对话框 */
	private WlWaitThreadDialog processDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SmartHomeApplication) getApplication();
		app.addAct(this);

		setContentView(R.layout.superactivity);
		titleBar = findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.title_text);
		clientContent = (ViewGroup) findViewById(R.id.client_content);
		Button titleBack = (Button) findViewById(R.id.title_back);
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration in onResume is paired with unregistration in onPause, so only the page in
		// the foreground receives updates and calls onRefresh.
		registerReceiver(refreshReceiver, new IntentFilter(MonitoringDeviceAct.UPDATE_RECEIVER));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onDestroy() {
		app.removeAct(this);
		super.onDestroy();
	}

	/**
	 * 把页面布局放进标题栏下面的内容区
	 */
	public void setClientContentView(int layout) {
		// Clearing first makes a second call replace the page layout instead of stacking it. This
		// must run after onCreate has looked up clientContent.
		clientContent.removeAllViews();
		getLayoutInflater().inflate(layout, clientContent, true);
	}

	/**
	 * 显示或隐藏标题栏
	 */
	public void onVisibleTitle(boolean visible) {
		titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	/**
	 * 显示等待对话框
	 */
	public void showProcessDialog() {
		// The dialog is created on the first request and reused afterwards, so show and dismiss
		// always act on the same instance.
		if (processDialog == null) {
			processDialog = new WlWaitThreadDialog(this, R.style.CustomDialog1);
		}
		processDialog.show();
	}

	/**
	 * 关闭等待对话框
	 */
	public void dismissProcessDialog() {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
	}

	/**
	 * 收到 MonitoringDeviceAct.UPDATE_RECEIVER 时调用，子类刷新自己的数据
	 */
	protected void onRefresh() {
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}
	};
}
