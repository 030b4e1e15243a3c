/*
 * Wraps the system WifiManager to read the current network name, start a scan, and find an access
 * point by exact name in the latest scan results.
 */
package com.hh.smarthome.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/** 功能：WLAN 管理（当前网络名称、热点扫描） */
public class WifiAdminUtils {

	private WifiManager mWifiManager;

	public WifiAdminUtils(Context context) {
		// The application context keeps the manager from holding an activity.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 当前连接的网络名称（可能带引号） */
	public String getSSID() {
		return mWifiManager.getConnectionInfo().getSSID();
	}

	/** 开始扫描热点 */
	public void startScan() {
		mWifiManager.startScan();
	}

	/** 扫描得到的热点列表 */
	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	/**
	 * 在扫描结果中查找指定名称的热点
	 * @param ssid 热点名称
	 * @return 找不到时返回 null
	 */
	public ScanResult apScanResult(String ssid) {
		// Reads whatever the last completed scan produced. startScan returns before scanning ends,
		// so these can be older results.
		List<ScanResult> results = getWifiList();
		if (results != null) {
			for (ScanResult result : results) {
				// The match is exact and case-sensitive, and the first match wins. ssid must not
				// be null, because equals is called on it.
				if (ssid.equals(result.SSID)) {
					return result;
				}
			}
		}
		return null;
	}
}
