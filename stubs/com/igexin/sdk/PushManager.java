// A plain stand-in for the Getui push SDK (com.igexin.sdk), written for this project.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 推送入口: initialize 生成(或取回)本机的 clientid, 以 GET_CLIENTID 广播给本应用
 */
public class PushManager {
	private static PushManager instance;

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		SharedPreferences share = context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
		String clientid = share.getString("clientid", null);
		if (clientid == null) {
			// Made locally; the SDK's client id comes from its push service.
			clientid = UUID.randomUUID().toString().replace("-", "");
			share.edit().putString("clientid", clientid).commit();
		}
		Intent intent = new Intent(PushConsts.ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", PushConsts.GET_CLIENTID);
		intent.putExtra("clientid", clientid);
		context.sendBroadcast(intent);
	}
}
