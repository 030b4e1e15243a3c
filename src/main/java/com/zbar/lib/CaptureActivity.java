/*
 * 扫描二维码界面。
 * 摄像头和解码器是本工程之外的设备，这里用一个输入框代替它们：把二维码的内容输入框中，
 * 点“确定”后按扫描结果处理。
 */
package com.zbar.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hh.smarthome.FirstBindAct;
import com.hh.smarthome.R;
import com.hh.smarthome.SuperActivity;
import com.hh.smarthome.control.DeviceControl;

import org.json.JSONObject;

/** 功能：扫描设备二维码或共享二维码 */
public class CaptureActivity extends SuperActivity implements View.OnClickListener,
		DeviceControl.OnOpenOrCloseListener {

	/** 二维码内容（代替摄像头扫描） */
	private EditText code;

	/**
	 * Sends share requests. The answer comes back through onComplete, since this activity
	 * registers itself as the listener.
	 */
	private DeviceControl deviceControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.captureact);
		onVisibleTitle(true);
		setTitleText("扫一扫");
		code = (EditText) findViewById(R.id.capture_code);
		findViewById(R.id.capture_ok).setOnClickListener(this);
		deviceControl = new DeviceControl(this);
		// Registered before any click can reach doShareControl.
		deviceControl.setOnOpenOrCloseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_ok:
			// Trimmed, so spaces around the typed code change neither the JSON check nor the
			// device code passed on.
			handleResult(code.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * 处理扫描结果：共享二维码（含 deviceid 和 userid 的 JSON）添加共享设备，其余为设备二维码，进入配置
	 */
	private void handleResult(String rawResult) {
		// Example: {"deviceid":"X","userid":"Y"} is a share code and goes to the cloud, while a
		// plain code like "HH123" opens FirstBindAct with it as the rawResult extra.
		if (isShareCode(rawResult)) {
			// The dialog shown here is dismissed in onComplete on both success and failure.
			showProcessDialog();
			deviceControl.doShareControl(rawResult);
		} else {
			Intent intent = new Intent(this, FirstBindAct.class);
			intent.putExtra("rawResult", rawResult);
			startActivity(intent);
			// Finished, so Back from the binding flow does not return to this screen.
			finish();
		}
	}

	private boolean isShareCode(String rawResult) {
		try {
			JSONObject json = new JSONObject(rawResult);
			// Only the presence of both keys is checked. Their values are not checked, and extra
			// keys are allowed.
			return json.has("deviceid") && json.has("userid");
		} catch (Exception e) {
			// Any non-JSON text, including an empty string, counts as a device code.
			return false;
		}
	}

	@Override
	public void onComplete(boolean isSuccess) {
		dismissProcessDialog();
		if (isSuccess) {
			Toast.makeText(this, "已添加共享设备，等待设备主人确认", Toast.LENGTH_LONG).show();
			// On failure the screen stays open, so the user can enter the code again.
			finish();
		} else {
			Toast.makeText(this, "添加共享设备失败", Toast.LENGTH_LONG).show();
		}
	}
}
