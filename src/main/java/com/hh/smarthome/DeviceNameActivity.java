/*
 * Renames a device. The current name and device ID arrive as intent extras, and the name is
 * prefilled in an edit box. Save checks the text before DeviceControl sends the update. When
 * DeviceControl reports success through the open/close listener, the new name is returned to the
 * caller with result code 257 and the screen closes.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.control.DeviceControl;
import com.hh.smarthome.entity.DeviceInfo;

/** 功能：修改设备名称 */
public class DeviceNameActivity extends SuperActivity implements View.OnClickListener,
		DeviceControl.OnDeviceDetailListener, DeviceControl.OnOpenOrCloseListener {

	private String deviceid;

	private String nickname;

	/** 设备名称 */
	private EditText device_name;

	/** 保存按钮 */
	private TextView dosave;

	/** 加载处理类 */
	private DeviceControl mDeviceControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.devicenamemgract);
		onVisibleTitle(true);
		setTitleText(getResources().getString(R.string.device_desc));
		// Both "device_name" and "deviceid" extras are expected; if the intent has no extras,
		// getExtras() is null and this line throws.
		nickname = getIntent().getExtras().getString("device_name");
		deviceid = getIntent().getExtras().getString("deviceid");
		mDeviceControl = new DeviceControl(this,deviceid);
		mDeviceControl.setOnOpenOrCloseListener(this);
		device_name = (EditText) findViewById(R.id.device_name);
		dosave = (TextView) findViewById(R.id.dosave);
		device_name.setText(nickname);
		dosave.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDeviceControl.doDeviceDetailControl();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dosave:
				String devicename = device_name.getText().toString();
				// Whitespace-only input such as "   " trims to length 0 and is rejected with a
				// toast.
				if (null == devicename || devicename.trim().length() <= 0) {
					Toast.makeText(this, R.string.input_empty, Toast.LENGTH_LONG).show();
					return;
				}
				// The name is set on the control before the update call so that the update has it.
				mDeviceControl.setDevicename(devicename);
				mDeviceControl.doupdateDevicenNameControl();
				break;
			default:
				break;
		}

	}

	@Override
	public void onComplete(DeviceInfo deviceInfo, boolean isSuccess) {

	}

	@Override
	public void onComplete(boolean isSuccess) {
		// On failure nothing happens, so the user stays on the screen and can try again.
		if (isSuccess) {
			Intent data = new Intent();
			data.putExtra("device_name", device_name.getText().toString());
			// Callers read the new name from the "device_name" extra under result code 257.
			setResult(257, data);
			finish();
		}
	}

}
