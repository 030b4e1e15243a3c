/*
 * Acts as the settings hub for one device, taking its name and id from the launching intent. Taps
 * open screens for renaming, device info, filter info and the author list, and each of these
 * screens receives the current name and id. Renaming is the only one whose reply is read back.
 * Unbinding asks for confirmation first, and the screen closes once DeviceControl reports a
 * successful unbind.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hh.smarthome.control.DeviceControl;
import com.hh.smarthome.dialog.ConfirmDialog;
import com.hh.smarthome.dialog.LcAffirmBtnInterface;

/**
 * 
 * @todo 设备说明界面
 */
public class DeviceDescActivity extends SuperActivity implements View.OnClickListener, DeviceControl.OnOpenOrCloseListener {

	private TextView device_name, device_info, filter_info, unbind, author_manager;
	private DeviceControl mDeviceControl;
	/**
	 * name is updated after a rename, so screens opened later receive the new name rather than the
	 * one first passed in.
	 */
	private String name, deviceid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.devicedescmgract);
		onVisibleTitle(true);
		setTitleText(getResources().getString(R.string.device_desc));
		name = getIntent().getExtras().getString("device_name");
		deviceid = getIntent().getExtras().getString("deviceid");
		mDeviceControl = new DeviceControl(this, deviceid);
		mDeviceControl.setOnOpenOrCloseListener(this);
		device_name = (TextView) findViewById(R.id.device_name);
		device_info = (TextView) findViewById(R.id.device_info);
		filter_info = (TextView) findViewById(R.id.filter_info);
		unbind = (TextView) findViewById(R.id.unbind);
		author_manager = (TextView) findViewById(R.id.author_namager);
		device_name.setText(name);
		device_name.setOnClickListener(this);
		device_info.setOnClickListener(this);
		filter_info.setOnClickListener(this);
		author_manager.setOnClickListener(this);
		unbind.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.device_name:
			intent = new Intent(DeviceDescActivity.this, DeviceNameActivity.class);
			intent.putExtra("device_name", name);
			intent.putExtra("deviceid", deviceid);
			// The reply is recognised by result code 257 in onActivityResult, so
			// DeviceNameActivity must finish with that result code and a device_name extra.
			startActivityForResult(intent, 257);
			break;
		case R.id.device_info:
			intent = new Intent(DeviceDescActivity.this, DeviceInfoActivity.class);
			intent.putExtra("device_name", name);
			intent.putExtra("deviceid", deviceid);
			startActivity(intent);
			break;
		case R.id.filter_info:
			intent = new Intent(DeviceDescActivity.this, FilterInfoActivity.class);
			intent.putExtra("device_name", name);
			intent.putExtra("deviceid", deviceid);
			startActivity(intent);
			break;
		case R.id.author_namager:
			intent = new Intent(DeviceDescActivity.this, AuthorListActivity.class);
			intent.putExtra("device_name", name);
			intent.putExtra("deviceid", deviceid);
			startActivity(intent);
			break;
		case R.id.unbind:
			ConfirmDialog confirmDialog = new ConfirmDialog(DeviceDescActivity.this);
			// The dialog is shown before its message and buttons are set, and the confirm and
			// cancel labels are passed in that order.
			confirmDialog.show();
			confirmDialog.setMessage(R.string.isUnbind);
			confirmDialog.setAffirmBtnListener(getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new LcAffirmBtnInterface() {

				@Override
				public void noAcceptOnClickListener(View view) {
					confirmDialog.dismiss();
				}

				@Override
				public void acceptOnClickListener(View view) {
					// The dialog is not dismissed here. On success onComplete finishes the
					// activity, and on failure the dialog stays up.
					mDeviceControl.doUnboundControl();
				}
				
			});
			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 257 && data != null) {
			// Once data is present, getExtras() must be non-null here; the returned name replaces
			// both the field and the label.
			name = data.getExtras().getString("device_name");
			device_name.setText(name);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(boolean isSuccess) {
		if (isSuccess) {
			finish();
		}
	}

}
