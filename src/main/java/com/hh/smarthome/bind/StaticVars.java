/*
 * Holds the link constants and builds and parses the comma-separated, '#'-terminated text commands
 * exchanged with the access point. Its helpers derive the access point's address from the phone's
 * Wi-Fi and its name and password from a barcode. SLEEP_TIME, REGISTER_TIME and DIS_TIME pace
 * MonitoringiHelper's loops, its pause after each send, and its display updates.
 */
package com.hh.smarthome.bind;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;

//static类型只能是类中或方法中的属性与方法；static类型属性是将随着该类初始化而初始化，不需要通过实例化对象来引用；
//static类型方法同理，在实例化之前就可用。属性，方法随着其类被加载进内存之中，伴随类的整个过程，可以用来统计该类被实例化的个数
public class StaticVars {
	
	public static final String AP_SSID = "RuimingXF02_%s";
	public static final String DEBUG_AP_SSID = "Ruiming%s";
	public static final String DEFAULT_IP = "192.168.173.1";
	public static final int  DEFAULT_PORT= 5555;
	
	public static final boolean DEBUG = false;
	public static final int  SLEEP_TIME= 3000;
	public static final int  REGISTER_TIME= 1000;
	public static final int  DIS_TIME= 100;

	public static String getApIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);

		}

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// getIpAddress keeps the first octet in the low byte, so shifts of 0, 8 and 16 give the
		// first three octets in order; the last octet becomes 1, so a phone at a.b.c.23 yields
		// a.b.c.1.
		String ip = "" + (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF)
				+ "." + ((ipAddress >> 16) & 0xFF) + "." + 1;
		return ip;
	}

	/**
	 * Builds "*P0,deviceid,phone#" as UTF-8 bytes, returning null only if that encoding is
	 * refused.
	 */
	public static byte[] loginAP(String deviceid, String phone) {
		StringBuffer buffer = new StringBuffer();
		String cmd = "*P0";
		buffer.append(cmd);
		buffer.append(",");

		buffer.append(deviceid);
		buffer.append(",");

		buffer.append(phone);
		buffer.append("#");

		byte[] bt = null;
		try {
			bt = buffer.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bt;
	}

	public static byte[] sendSSID(Activity context, String ssid, String passwd,
			String phone) {
		StringBuffer buffer = new StringBuffer();
		String cmd = "*P1";
		buffer.append(cmd);
		buffer.append(",");
		
		//使用协议要求合并编码字符
		buffer.append(ssid);
		buffer.append(",");
		buffer.append(passwd);
		buffer.append(",");
		
		buffer.append(phone);
		buffer.append("#");

		byte[] bt = null;
		try {
			bt = buffer.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bt;
	}
	
	/**
	 * Needs at least four comma-separated fields; fewer throws ArrayIndexOutOfBoundsException, and
	 * any extra fields are ignored.
	 */
	public static Response parse(String response){
		String[] fields = response.split(",");

		return new Response(fields[0],fields[1],fields[2],fields[3]);
		
	}

	public static class Response {

		public String cmd;
		public String result;
		public String phonenum;
		public String Deviceid;
		byte[] coByte;

		/**
		 * Copies only the first length bytes, because the read buffer is reused, then splits them
		 * like parse; the reply "a,b,c,D1#" gives Deviceid "D1#".
		 */
		public Response(byte[] content, int length) {
			super();
			try {
				coByte =new byte[length];
				System.arraycopy(content, 0, coByte, 0,length);
				String reply = new String(coByte,"utf-8");
				String[] fields = reply.split(",");

				this.cmd = fields[0];
				this.result = fields[1];
				this.phonenum = fields[2];
				this.Deviceid = fields[3];

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		
		}

		public Response(String cmd, String result, String phonenum, String deviceid) {
			this.cmd = cmd;
			this.result = result;
			this.phonenum = phonenum;
			this.Deviceid = deviceid;
		}

		//最后deviceid 会多一个“#”
		public String getDeviceId() {
			StringBuffer sb = new StringBuffer();
			// Drops the trailing '#', so "D1#" becomes "D1"; an empty Deviceid throws.
			sb.append(Deviceid.substring(0,Deviceid.length()-1));
			return sb.toString();
		}

		@Override
		public String toString() {
			return "Response [cmd=" + cmd + ", result=" + result
					+ ", phonenum=" + phonenum + ", Deviceid=" + Deviceid + "]";
		}
	}
	
	private static final String PROMPT = "切换手机网络:\nSSID:%s\n密码:%s";
	/**
	 * 获得AP名称与密码
	 * @param barcode
	 * @return
	 */
	public static String getApInfo(String barcode) {
		// The name uses the last four characters and the password the last eight: "XX12345678"
		// gives suffix "5678" and password "12345678". A barcode shorter than eight characters
		// throws.
		String ssid = String.format(StaticVars.AP_SSID,barcode.substring(barcode.length() - 4, barcode.length()));
		String pwd = barcode.substring(barcode.length() - 8, barcode.length());
		String info = String.format(StaticVars.PROMPT, ssid, pwd);
		return info;
	}
	
	/**
	 * 获得AP名称、密码、升特号列表
	 * @param barcode
	 * @return
	 */
	public static String[] getApConfigInfo(String barcode) {
		
		String[] apConfigInfo = null;
		
		// Requires more than eight characters and otherwise returns null; slot 2 is left null.
		if(barcode.length() > 8){
			apConfigInfo = new String[3];
			apConfigInfo[0] = String.format(StaticVars.AP_SSID,barcode.substring(barcode.length() - 4, barcode.length()));
			apConfigInfo[1] = barcode.substring(barcode.length() - 8, barcode.length());
		}
		return apConfigInfo;
	}

}
