/*
 * First step of connecting a scanned device to a WLAN. StaticVars turns the raw scan result from
 * the intent into access-point credentials, and the SSID of the current Wi-Fi connection is
 * prefilled. On submit the entered SSID and password are checked, and a Wi-Fi scan looks for the
 * device's access point. Only when that access point is found are both sets of credentials and the
 * raw result passed to SearcherDeviceAct, after which this screen closes.
 */
package com.hh.smarthome;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.bind.StaticVars;
import com.hh.smarthome.wifi.WifiAdminUtils;

import java.util.ArrayList;
import java.util.List;

/** 功能：输入WLAN信息，配置设备联网 */
public class FirstBindAct extends SuperActivity implements View.OnClickListener {

	/**
	 * Replaced by the latest scan results in getWifiListInfo, or emptied when the scan returns
	 * null.
	 */
	private List<ScanResult> list = new ArrayList<>();

	private String rawResult;

	private WifiAdminUtils mWifiAdmin;

	/** wlan热点名称 */
	private EditText wlanSSID;

	/** wlan热点密码 */
	private EditText wlanPWD;

	/**
	 * Index 0 is used as the device access-point SSID and index 1 as its password; null means the
	 * scanned result was not accepted.
	 */
	private String[] apconfigInfo;

	/** 提交 */
	private TextView doLink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.firstbindact);
		onVisibleTitle(true);
		setTitleText(R.string.firstbind);
		wlanSSID = (EditText) findViewById(R.id.wlanSSID);
		wlanPWD = (EditText) findViewById(R.id.wlanPWD);
		doLink = (TextView) findViewById(R.id.doLink);
		rawResult = getIntent().getExtras().getString("rawResult");
		doLink.setOnClickListener(this);
		apconfigInfo = StaticVars.getApConfigInfo(rawResult);
		// An invalid result only warns here; the screen stays open, and onClick blocks the submit
		// later.
		if(apconfigInfo == null){
			Toast.makeText(this, "不合法的设备ID", Toast.LENGTH_LONG).show();
		}
		mWifiAdmin = new WifiAdminUtils(this);
		String ssid = mWifiAdmin.getSSID();
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connMgr.getActiveNetworkInfo();
		// The SSID is prefilled only when the active network is Wi-Fi; otherwise the field shows a
		// hint instead.
		if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
			if (ssid != null) {
				// Surrounding double quotes are stripped, so "\"Home\"" becomes "Home" before it
				// is shown.
				ssid = ssid.replace("\"", "").trim();
				wlanSSID.setText(ssid);
			}
		} else {
			wlanSSID.setHint("无线网络未连接");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		switch (v.getId()) {
		case R.id.doLink:
			String ssid = wlanSSID.getText().toString();
			String pwd = wlanPWD.getText().toString();
			if (ssid == null || ssid.length() <= 0) {
				Toast.makeText(this, R.string.ssid_empty, Toast.LENGTH_LONG).show();
				return;
			}
			if (pwd == null || pwd.length() <= 0) {
				Toast.makeText(this, R.string.pwd_empty, Toast.LENGTH_LONG).show();
				return;
			}
			if(apconfigInfo == null){
				Toast.makeText(this, "不合法的设备ID", Toast.LENGTH_LONG).show();
				return;
			}
			/** 扫描热点，查找待配置设备的AP */
			getWifiListInfo();
			// Looks up the device's own access point by its SSID; null means it was not found in
			// the scan.
			ScanResult mScanResult = mWifiAdmin.apScanResult(apconfigInfo[0]);
			if(mScanResult == null){
				Toast.makeText(this, "检查AP是否正常", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(this, SearcherDeviceAct.class);
			intent.putExtra("apSSid", apconfigInfo[0]);
			intent.putExtra("apPwd", apconfigInfo[1]);
			intent.putExtra("wlanSSid",ssid);
			intent.putExtra("wlanPwd",pwd);
			intent.putExtra("deviceid",rawResult);
			startActivity(intent);
			// Finishing removes this form from the back stack, so pressing back on the search
			// screen skips it.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获得热点列表
	 */
	private void getWifiListInfo() {
		// Starts a scan and then reads the result list; a null list clears the stored one rather
		// than keeping stale entries.
		mWifiAdmin.startScan();
		List<ScanResult> tmpList = mWifiAdmin.getWifiList();
		if (tmpList == null) {
			list.clear();
		} else {
			list = tmpList;
		}
	}
}
