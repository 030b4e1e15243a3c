/*
 * Handles broadcasts from the push SDK. A client id is stored on the application object. A message
 * payload is decoded as UTF-8 JSON and passed to AuthorControl, and then an update broadcast goes
 * to the monitoring screen. Any exception while handling a payload is printed and dropped, and the
 * refresh broadcast is then skipped.
 */
package com.hh.smarthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hh.smarthome.MonitoringDeviceAct;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.control.AuthorControl;
import com.igexin.sdk.PushConsts;

import org.json.JSONObject;

/**
 * 推送接收：保存推送的 clientid；收到 {"userid","deviceid"}（别人扫了本用户的分享码）时确认授权，再通知页面刷新
 */
public class PushReceiver extends BroadcastReceiver {

	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Actions other than the two handled below are ignored.
		switch (bundle.getInt("action")) {
		case PushConsts.GET_CLIENTID:
			SmartHomeApplication.getInstance().setChannelId(bundle.getString("clientid"), context);
			break;
		case PushConsts.GET_MSG_DATA:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				try {
					String data = new String(payload, "UTF-8");
					Log.i(TAG, "payload =" + data);
					new AuthorControl(context).doAuthorControl(new JSONObject(data));
					// Sent only after doAuthorControl returns without throwing, so a failed
					// payload triggers no refresh.
					context.sendBroadcast(new Intent(MonitoringDeviceAct.UPDATE_RECEIVER));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
