/*
 * Lists the user's monitored devices and offers bulk on/off, exit and add-device actions.
 * DeviceControl loads the list on each resume and on onRefresh, then hands it back through
 * onComplete. onComplete builds the list adapter on the first result and updates it after that.
 * The adapter receives the same DeviceControl, so row actions share it with this screen. Tapping
 * add opens the ZBar capture activity.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hh.smarthome.adapter.DeviceListAdapter;
import com.hh.smarthome.control.DeviceControl;
import com.hh.smarthome.entity.MonitorInfo;
import com.zbar.lib.CaptureActivity;

import java.util.List;

/** 功能：设备列表 */
public class DeviceListActivity extends SuperActivity implements View.OnClickListener, DeviceControl.OnLoadCompleteListener {

	/**
	 * Created by the first onComplete and null until the first load finishes.
	 */
	private DeviceListAdapter deviceListAdapter;

	/** 退出 */
	private ImageView exit;

	/** 添加设备 */
	private ImageView addDevice;

	/** 开启所有 */
	private TextView open_all;

	/** 关闭所有 */
	private TextView close_all;

	/** 列表 */
	private ListView device_list;

	/** 加载处理类 */
	private DeviceControl deviceControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.devicemgractivity);
		onVisibleTitle(false);
		open_all = (TextView) findViewById(R.id.open_all);
		close_all = (TextView) findViewById(R.id.close_all);
		exit = (ImageView) findViewById(R.id.exit);
		addDevice = (ImageView) findViewById(R.id.addDevice);

		open_all.setOnClickListener(this);
		close_all.setOnClickListener(this);
		exit.setOnClickListener(this);
		addDevice.setOnClickListener(this);

		// The listener is registered here in onCreate, which runs before onResume triggers the
		// first doControl, so the first result is not missed.
		deviceControl = new DeviceControl(this);
		deviceControl.setOnLoadCompleteListener(this);

		device_list = (ListView) findViewById(R.id.device_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		deviceControl.doControl();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRefresh() {
		// The base class refresh reuses the same load path as onResume.
		super.onRefresh();
		deviceControl.doControl();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.exit:
				finish();
				break;
			case R.id.addDevice:
				startActivity(new Intent(this, CaptureActivity.class));
				break;
			case R.id.open_all:
				// true switches every device on; the close_all branch passes false to switch them
				// all off.
				deviceControl.doAllControl(true);
				break;
			case R.id.close_all:
				deviceControl.doAllControl(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onComplete(List<MonitorInfo> monitorInfo) {
		// The first result creates and attaches the adapter; later results go to the same adapter
		// instance instead of replacing it.
		if (deviceListAdapter == null) {
			deviceListAdapter = new DeviceListAdapter(this,monitorInfo,deviceControl);
			device_list.setAdapter(deviceListAdapter);
		} else {
			deviceListAdapter.notifyDataSetChanged(monitorInfo);
		}
	}

	@Override
	public void onCompleteFaild(int code, String msg) {

	}

}
