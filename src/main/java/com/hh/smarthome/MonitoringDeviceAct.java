/*
 * Main screen that pages through monitored devices, one fragment each, with a row of dots for the
 * pages, plus a sliding side menu leading to account, device management, help, after-sales,
 * purchase and about screens. Each resume or refresh asks HomeDataControl to load. onComplete
 * rebuilds the dots and the pager adapter, restores the page index, updates the menu's avatar and
 * nickname, and starts the adapter's updating. onPause stops that updating, tears the pager down
 * and unregisters the receiver registered in onResume, so the two must stay paired. Destroying
 * this activity calls the application's exitApp.
 */
package com.hh.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.slidingmenu.SlidingMenu;
import com.hh.smarthome.adapter.FragmentViewPagerAdapter;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.control.HomeDataControl;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.view.CircularImage;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

/**
 * @ClassName MonitoringDeviceAct
 * @Description:设备监控实时画面的主页面
 */
public class MonitoringDeviceAct extends SuperActivity implements HomeDataControl.OnLoadCompleteListener {
	/**
	 * Action string the receiver listens for while the activity is resumed.
	 */
	public static final String UPDATE_RECEIVER = "com.hh.smarthome.update.receiver";
	/**
	 * Static flag reset to false on create and on every resume.
	 */
	public static boolean isAddDevice = false;

	private FragmentManager fm;
	private ViewPager devicePager;
	private LinearLayout pointGroup;
	private ImageView imageView;
	/**
	 * One dot per device, rebuilt in each onComplete and handed to the adapter together with the
	 * pager.
	 */
	private ImageView[] imageViews;

	private FragmentViewPagerAdapter deviceFragmentPageAdapter;

	private HomeDataControl mDeviceControl;

	// 菜单组件
	private SlidingMenu menu;
	// 初始化页面
	private View main;
	// 菜单上面的按钮
	private ImageView showmenu;
	// 设置头像及用户名
	private CircularImage avatar;
	private TextView username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are looked up on the inflated main view because it is not yet the content view;
		// setContentView comes later.
		main = getLayoutInflater().inflate(R.layout.device_monitor, null);
		showmenu = (ImageView) main.findViewById(R.id.menu);
		showmenu.setOnClickListener(menuOnclickListener);

		devicePager = (ViewPager) main.findViewById(R.id.devicePager);
		fm = getSupportFragmentManager();
		pointGroup = (LinearLayout) main.findViewById(R.id.pointGroup);

		mDeviceControl = new HomeDataControl(this);
		mDeviceControl.setOnLoadCompleteListener(this);

		// initMenu runs after setContentView, and its findViewById calls find views from the menu
		// layout set on the SlidingMenu.
		setContentView(main);
		// 设置菜单
		initMenu();

		isAddDevice = false;
	}

	@Override
	protected void onDestroy() {
		app.exitApp();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hh.smarthome.SuperActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The load result arrives in onComplete or onCompleteFaild.
		mDeviceControl.doControl();
		isAddDevice = false;
		// Registered here and unregistered in onPause, so each resume pairs with one pause;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		registerUpdateReceive();

		if (deviceFragmentPageAdapter != null) {
			// The pager has no adapter after onPause, so onComplete restores the page once it is
			// rebuilt.
			devicePager.setCurrentItem(deviceFragmentPageAdapter.getCurrentPageIndex());
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		mDeviceControl.doControl();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterUpdateReceive();
		if (deviceFragmentPageAdapter != null) {
			// Stops the pages' updating before their views go away; onComplete starts it again
			// after the next load.
			deviceFragmentPageAdapter.onStopUpdata();
		}
		pointGroup.removeAllViews();
		devicePager.removeAllViews();
		// Detaching the adapter leaves the pager empty while paused; the load started in onResume
		// builds a new adapter.
		devicePager.setAdapter(null);
		devicePager.removeAllViewsInLayout();
	}

	// 初始化slidingmenu
	private void initMenu() {
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		menu.setMode(0);
		menu.setTouchModeAbove(0);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, 0);
		menu.setMenu(R.layout.sliding_menu_menu);

		// 获取布局控件
		avatar = (CircularImage) findViewById(R.id.avatar);
		username = (TextView) findViewById(R.id.username);

		TextView device_mgr = (TextView) findViewById(R.id.device_mgr);
		TextView menu_help = (TextView) findViewById(R.id.menu_help);
		TextView customer = (TextView) findViewById(R.id.customer);
		TextView buyscreen = (TextView) findViewById(R.id.buyscreen);
		LinearLayout about = (LinearLayout) findViewById(R.id.about);
		LinearLayout mineacount = (LinearLayout) findViewById(R.id.mineacount);

		// 设置监听
		device_mgr.setOnClickListener(menuOnclickListener);
		menu_help.setOnClickListener(menuOnclickListener);
		customer.setOnClickListener(menuOnclickListener);
		buyscreen.setOnClickListener(menuOnclickListener);
		about.setOnClickListener(menuOnclickListener);
		mineacount.setOnClickListener(menuOnclickListener);

		// 设置头像及用户名
		avatar.setDefaultImageResId(R.drawable.avatar);
		avatar.setErrorImageResId(R.drawable.avatar);
		avatar.setImageUrl(SmartHomeApplication.getInstance().getHeadpicture(), VolleyTool.getInstance(this)
				.getmImageLoader());
		username.setText(SmartHomeApplication.getInstance().getNickname());
	}

	/**
	 * Shared by the title-bar menu button and every menu entry: the button opens or closes the
	 * menu, and each entry starts its own screen.
	 */
	View.OnClickListener menuOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu:
				menu.toggle();
				break;
			// 我的帐号
			case R.id.mineacount:
				Intent mineacount_activity = new Intent(MonitoringDeviceAct.this, MineAcountActivity.class);
				startActivity(mineacount_activity);
				break;
			// 设备管理
			case R.id.device_mgr:
				Intent device_manager_activity = new Intent(MonitoringDeviceAct.this, DeviceListActivity.class);
				startActivity(device_manager_activity);
				break;
			// 帮助
			case R.id.menu_help:
				startActivity(new Intent(MonitoringDeviceAct.this, UserHelpActivity.class));
				break;
			// 售后服务
			case R.id.customer:
				startActivity(new Intent(MonitoringDeviceAct.this, CustomerActivity.class));
				break;
			// 购买
			case R.id.buyscreen:
				startActivity(new Intent(MonitoringDeviceAct.this, ScreenPurchaseActivity.class));
				break;
			// 关于我们
			case R.id.about:
				Intent about_activity = new Intent(MonitoringDeviceAct.this, AboutActivity.class);
				startActivity(about_activity);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onComplete(List<MonitorInfo> monitorInfo, String avatarAddress, String nickname) {
		Log.i("onComplete", "========================================================" + nickname);
		// 初始化滑动的小点
		imageViews = new ImageView[monitorInfo.size()];
		// Old dots and pages are cleared first so a repeated load does not stack duplicates; the old
		// pages stop refreshing and the page that was showing is kept.
		int page = 0;
		if (deviceFragmentPageAdapter != null) {
			deviceFragmentPageAdapter.onStopUpdata();
			page = deviceFragmentPageAdapter.getCurrentPageIndex();
		}
		pointGroup.removeAllViews();
		devicePager.removeAllViews();
		devicePager.setAdapter(null);
		devicePager.removeAllViewsInLayout();
		for (int i = 0; i < monitorInfo.size(); i++) {
			// Each dot is 15 by 15 pixels with 5 pixels of margin on the left and right, so three
			// devices give a row 3 × 25 = 75 pixels wide.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(5, 0, 5, 0);
			imageView = new ImageView(this);
			imageView.setLayoutParams(params);

			imageViews[i] = imageView;
			if (i == 0) {
				// 第一个默认选中
				imageViews[i].setBackgroundResource(R.drawable.pointcheck);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point);
			}
			pointGroup.addView(imageViews[i]);
		}
		// The adapter receives the pager and the dot array along with the device list.
		deviceFragmentPageAdapter = new FragmentViewPagerAdapter(fm, devicePager, monitorInfo, imageViews);
		devicePager.setAdapter(deviceFragmentPageAdapter);
		// page is 0 on the first load and the index shown before on later loads; for a shorter
		// list, ViewPager clamps it to the last page.
		devicePager.setCurrentItem(page);
		avatar.setImageUrl(avatarAddress, VolleyTool.getInstance(this).getmImageLoader());
		username.setText(nickname);
		// The progress dialog is closed before updating starts on the new adapter.
		dismissProcessDialog();
		// 启动更新
		deviceFragmentPageAdapter.onStartUpdata();
	}

	@Override
	public void onCompleteFaild(int code, String msg) {
		// Failure only closes the progress dialog; the pager keeps what it showed, or stays empty
		// after a pause.
		dismissProcessDialog();
	}

	/**
	 * Registered and unregistered around resume and pause; onReceive is empty, so an
	 * UPDATE_RECEIVER broadcast changes nothing here.
	 */
	BroadcastReceiver updateReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private void registerUpdateReceive() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_RECEIVER);
		this.registerReceiver(updateReceive, intentFilter);
	}

	private void unRegisterUpdateReceive() {
		this.unregisterReceiver(updateReceive);
	}

}
