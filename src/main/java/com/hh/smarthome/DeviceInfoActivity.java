/*
 * Shows one device's name, bind date and ID. The device ID comes from the launching intent. A
 * DeviceControl built for that ID fetches the details each time the screen resumes, and the result
 * is written into three text views through the detail listener callback.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.widget.TextView;

import com.hh.smarthome.control.DeviceControl;
import com.hh.smarthome.entity.DeviceInfo;

/** 功能：设备详情 */
public class DeviceInfoActivity extends SuperActivity implements DeviceControl.OnDeviceDetailListener {

	private String deviceid;

	/** 设备MAC */
	private TextView device_id;

	/** 绑定日期 */
	private TextView bunddate;

	/** 设备名称 */
	private TextView device_name;


	/** 加载处理类 */
	private DeviceControl mDeviceControl;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.deviceinforact);
		onVisibleTitle(true);
		setTitleText(getResources().getString(R.string.device_desc));
		// The launching intent must carry extras with a "deviceid" entry; if there are no extras,
		// getExtras() returns null and this line throws.
		deviceid = getIntent().getExtras().getString("deviceid");
		mDeviceControl = new DeviceControl(this,deviceid);
		mDeviceControl.setOnDeviceDetailListener(this);
		device_name = (TextView) findViewById(R.id.device_name);
		device_id = (TextView) findViewById(R.id.device_id);
		bunddate = (TextView) findViewById(R.id.bunddate);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the details refresh after returning from another screen.
		mDeviceControl.doDeviceDetailControl();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onComplete(DeviceInfo deviceInfo, boolean isSuccess) {
		device_name.setText(deviceInfo.getDevicename());
		bunddate.setText(deviceInfo.getCreatetime());
		device_id.setText(deviceInfo.getDeviceid());
	}

}
