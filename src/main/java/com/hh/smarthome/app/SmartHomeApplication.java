/*
 * Holds process-wide app state: the login flag, user profile fields and current city sit in static
 * fields, so every instance's getters and setters share them. Persistent settings (user name,
 * auto-login flag, author code, channel id) go to the private "user_local_config"
 * SharedPreferences file and are read back on each call. onCreate starts the push SDK and a Baidu
 * location client whose listener records the city once and then stops. Activities register through
 * addAct and removeAct, so exitApp and exitToLogin can finish them all.
 */
package com.hh.smarthome.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartHomeApplication extends Application {

	protected SharedPreferences appShare;
	private static boolean isLogin = false;
	/**
	 * Activities registered via addAct and finished together on exit; the list is created lazily
	 * on the first add.
	 */
	private static List<Activity> actList;
	private static SmartHomeApplication instance;

	private static String userid;
	private static String nickname;
	private static String headpicture;
	private static String phonenum;
	private LocationClient mLocationClient;
	public static Map<String, Long> map;
	@Override
	public void onCreate() {
		super.onCreate();

		PushManager.getInstance().initialize(this.getApplicationContext());
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(new MyLocationListener());
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
			option.setOpenGps(true);//打开gps
			option.setCoorType("bd09ll");//设置坐标类型
			// Asks for a fix every 1000 ms, but the listener stops the client after the first
			// result, so each start yields one location.
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.start();
	}

	public static SmartHomeApplication getInstance() {
		if (instance == null) {
			instance = new SmartHomeApplication();
		}
		return instance;
	}

	public void addAct(Activity act) {
		if (actList == null) {
			actList = new ArrayList<Activity>();
		}
		actList.add(act);
	}

	public void removeAct(Activity act) {
		if (actList != null && actList.contains(act)) {
			actList.remove(act);
		}
	}

	/**
	 * Finishes every registered activity and clears the login flag before killing the current
	 * process.
	 */
	public void exitApp() {
		if (actList != null)
			for (int i = 0; i < actList.size(); i++) {
				actList.get(i).finish();
			}
		isLogin = false;
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Unlike exitApp, this keeps the process alive: it writes auto-login off, so isAutoLogin
	 * returns false afterwards, clears the login flag and finishes the registered activities.
	 */
	public void exitToLogin(Context context) {
		isLogin = false;
		getInstance().setAutoLogin(false, context);
		if (actList != null) {
			for (int i = 0; i < actList.size(); i++) {
				actList.get(i).finish();
			}
		}
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		SmartHomeApplication.isLogin = isLogin;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		SmartHomeApplication.userid = userid;
	}

	public String getHeadpicture() {
		return headpicture;
	}

	public void setHeadpicture(String headpicture) {
		SmartHomeApplication.headpicture = headpicture;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		SmartHomeApplication.nickname = nickname;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getUserName(Context context) {
		// Each preference accessor fetches the same private file again from the given context;
		// writes use commit, which saves synchronously before returning.
		appShare = context.getSharedPreferences("user_local_config", MODE_PRIVATE);
		return appShare == null ? "" : appShare.getString("user_name", "");
	}

	public void setUserName(String userName, Context context) {
		appShare = context.getSharedPreferences("user_local_config", MODE_PRIVATE);
		appShare.edit().putString("user_name", userName).commit();
	}

	public boolean isAutoLogin(Context context) {
		appShare = context.getSharedPreferences("user_local_config", MODE_PRIVATE);
		// Defaults to false when the key has never been written.
		return appShare != null ? appShare.getBoolean("isAutoLogin", false) : false;
	}

	public void setAutoLogin(boolean isAutoLogin, Context context) {
		appShare = context.getSharedPreferences("user_local_config", MODE_PRIVATE);
		appShare.edit().putBoolean("isAutoLogin", isAutoLogin).commit();
	}

	public String getAuthorCode(Context context) {
		appShare = context.getSharedPreferences("user_local_config", MODE_PRIVATE);
		return appShare == null ? "" : appShare.getString("authorCode", "");
	}

	public void setAuthorCode(String authorCode, Context context) {
		appShare = context.getSharedPreferences("user_local_config", MODE_PRIVATE);
		appShare.edit().putString("authorCode", authorCode).commit();
	}

	public String getChannelId(Context context) {
		appShare = context.getSharedPreferences("user_local_config", MODE_PRIVATE);
		// Unlike the string getters above, this defaults to null rather than an empty string when
		// no channel id is stored.
		return appShare != null ? appShare.getString("channel_id", null) : null;
	}

	public void setChannelId(String channel_id, Context context) {
		appShare = context.getSharedPreferences("user_local_config", MODE_PRIVATE);
		appShare.edit().putString("channel_id", channel_id).commit();
	}

	public void setPhonenum(String phonenum) {
		SmartHomeApplication.phonenum = phonenum;
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stores the city from the first fix and stops the client, so getCity reads this value
			// until the client is started again.
			city = location.getCity();
			mLocationClient.stop();
			Log.i("mLocationClient", "   city =" + city);
		}
	}

	private static String city;

	/**
	 * Falls back to a fixed default city when no location has arrived or the name is empty.
	 * Otherwise it strips every 市 and 辖 character, writes the result back to the static field and
	 * trims it, so "杭州市" becomes "杭州".
	 */
	public String getCity() {
		if (null == city || city.length() == 0) {
			return "杭州";
		} else {
			if (city.contains("市")) {
				city = city.replaceAll("市", "");
			}
			if (city.contains("辖")) {
				city = city.replaceAll("辖", "");
			}
			return city.trim();
		}
	}
	
}
