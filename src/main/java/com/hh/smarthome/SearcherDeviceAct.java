/*
 * Configures a device's network through the device's own access point. onCreate reads the WLAN
 * name, password and device id from the intent and starts a MonitoringControl connection. That
 * control calls back onApLogin and onApSend, which answer with the login and SSID packets built by
 * StaticVars. Replies reach onRefreshListener, off the UI thread: a successful *P0 clears the
 * re-login flag, and a successful *P1 clears the re-send flag, disconnects and opens
 * FirstBindingFinishActivity. Login or send failures show a toast and close the page.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.bind.MonitoringControl;
import com.hh.smarthome.bind.MonitoringiHelper;
import com.hh.smarthome.bind.OnModelListener;
import com.hh.smarthome.bind.StaticVars;

/**
 * 功能：通过设备热点配置设备联网（登录设备AP，发送WLAN名称和密码）
 */
public class SearcherDeviceAct extends SuperActivity implements
		MonitoringiHelper.OnStartServerListener, OnModelListener {

	private String wlanSSid, wlanPwd, deviceid;

	private MonitoringControl monitoringControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.searcherdeviceact);
		onVisibleTitle(true);
		setTitleText("配置设备");
		Bundle extras = getIntent().getExtras();
		wlanSSid = extras.getString("wlanSSid");
		wlanPwd = extras.getString("wlanPwd");
		deviceid = extras.getString("deviceid");
		TextView apInfo = (TextView) findViewById(R.id.searcher_apinfo);
		apInfo.setText(StaticVars.getApInfo(deviceid));
		monitoringControl = new MonitoringControl(this);
		monitoringControl.setOnStartServerListener(this);
		monitoringControl.setOnModelListener(this);
		monitoringControl.connect();
	}

	@Override
	protected void onDestroy() {
		// Disconnecting before super ends the connection together with the page, including when a
		// failure callback has already finished it.
		monitoringControl.disConnect();
		super.onDestroy();
	}

	/** 发送AP登录 */
	@Override
	public void onApLogin() {
		monitoringControl.onSendDataReceived(StaticVars.loginAP(deviceid, app.getPhonenum()));
	}

	/** 发送WLAN名称和密码 */
	@Override
	public void onApSend() {
		monitoringControl.onSendDataReceived(StaticVars.sendSSID(this, wlanSSid, wlanPwd, app.getPhonenum()));
	}

	@Override
	public void onReconnect() {
	}

	@Override
	public void onApLoginFailed() {
		showFailed("连接设备失败，请检查设备热点");
	}

	@Override
	public void onApSendFailed() {
		showFailed("发送网络信息失败");
	}

	/** 提示失败并关闭界面（工作线程回调） */
	private void showFailed(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SearcherDeviceAct.this, msg, Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}

	@Override
	public void onReLoginListener(boolean isReLogin) {
	}

	@Override
	public void onReSendListener(boolean isReSend) {
	}

	/** 设备应答（工作线程回调）：*P0 登录成功，*P1 网络信息已接收 */
	@Override
	public void onRefreshListener(StaticVars.Response info) {
		// Replies whose result is not "1" are ignored, so a failed reply leaves the re-login and
		// re-send flags as they were.
		if (!"1".equals(info.result)) {
			return;
		}
		if ("*P0".equals(info.cmd)) {
			monitoringControl.setReLogin(false);
		} else if ("*P1".equals(info.cmd)) {
			monitoringControl.setReSend(false);
			// The connection is closed here, before the next page opens, because configuration is
			// complete once the device confirms it received the network details.
			monitoringControl.disConnect();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(SearcherDeviceAct.this, FirstBindingFinishActivity.class);
					intent.putExtra("deviceid", deviceid);
					startActivity(intent);
					finish();
				}
			});
		}
	}
}
