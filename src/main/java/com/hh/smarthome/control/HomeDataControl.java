/*
 * Loads the home screen's device list and user profile, and the details of a single device, from
 * the server. doControl posts the user id, phone number and city from the application singleton to
 * "getHomeData". This object's onResponse then turns the reply's "deviceList" array into
 * MonitorInfo objects through ResponseResult and hands them, with the head picture and nickname,
 * to OnLoadCompleteListener. doDeviceInfo posts a device id to "getDeviceInfo" with its own
 * anonymous callbacks, which report only to OnLoadDeviceInfoListener. Both paths pass the reply to
 * ResponseResult.getInstance before reading its static flags, and both skip the callback when no
 * listener is set.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class HomeDataControl implements Response.Listener<JSONObject>, Response.ErrorListener {
    private static final String TAG = "HomeDataControl";
    File logf = new File(Environment.getExternalStorageDirectory() + File.separator + "hhsmarthome.txt");
    private Context context;
    /**
     * The callbacks read this field when the reply arrives, so it can be set or replaced at any
     * time before then. It also receives getHomeData transport errors.
     */
    private OnLoadCompleteListener mOnLoadCompleteListener;
    /**
     * Only doDeviceInfo's anonymous callbacks use this listener.
     */
    private OnLoadDeviceInfoListener mOnLoadDeviceInfoListener;

    public HomeDataControl(Context context) {
        this.context = context;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        this.mOnLoadCompleteListener = onLoadCompleteListener;
    }

    public void setOnLoadDeviceInfoListener(OnLoadDeviceInfoListener onLoadDeviceInfoListener) {
        this.mOnLoadDeviceInfoListener = onLoadDeviceInfoListener;
    }

    public void doControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_API_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("city", SmartHomeApplication.getInstance().getCity());
            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "getHomeData", this, this, json);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e(TAG, volleyError.toString());

        if (mOnLoadCompleteListener != null) {
            // Any Volley failure on getHomeData reaches the listener as code 404 plus the error's
            // message.
            mOnLoadCompleteListener.onCompleteFaild(404, volleyError.getMessage());
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        List<MonitorInfo> monitorInfos;
        Log.i("onComplete", "response =" + jsonObject.toString());
        try {
            ResponseResult.getInstance(jsonObject);
            // Data is delivered only when both flags are true. Otherwise the reply's own isvalid
            // text, parsed as an int, and its msg are passed on. If isvalid is not integer text or
            // msg is absent, the exception is caught below and no callback runs.
            if (ResponseResult.success && ResponseResult.isvalid) {
                // A missing deviceList, headpicture or nickname throws a JSONException that is
                // caught below, so in that case the listener hears nothing.
                monitorInfos = ResponseResult.createHomeMonitorInfo(jsonObject.getJSONArray("deviceList"));
                if (mOnLoadCompleteListener != null) {
                    mOnLoadCompleteListener.onComplete(monitorInfos, jsonObject.getString("headpicture"), jsonObject.getString("nickname"));
                }
            } else {
                if (mOnLoadCompleteListener != null) {
                    mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(jsonObject.getString("isvalid")), jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doDeviceInfo(String deviceid) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_API_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", deviceid);
            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "getDeviceInfo", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    MonitorInfo monitorInfo;
                    Log.i(TAG, "response =" + jsonObject.toString());
                    try {
                        ResponseResult.getInstance(jsonObject);
                        // A rejected device-info reply always reports a fixed 500 with "erro",
                        // rather than the server's own isvalid and msg fields as getHomeData does.
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            monitorInfo = ResponseResult.createDeviceInfo(jsonObject);
                            if (mOnLoadDeviceInfoListener != null) {
                                mOnLoadDeviceInfoListener.onComplete(monitorInfo);
                            }
                        } else {
                            if (mOnLoadDeviceInfoListener != null) {
                                mOnLoadDeviceInfoListener.onCompleteFaild(500, "erro");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (mOnLoadDeviceInfoListener != null) {
                        // Device-info transport failures use the same 404 code as getHomeData, but
                        // go to the device-info listener.
                        mOnLoadDeviceInfoListener.onCompleteFaild(404, volleyError.getMessage());
                    }
                }
            }, json);
            // This request is tagged "DeviceControl" rather than TAG, so cancelling by this
            // class's TAG leaves device-info requests in the queue.
            jsonObjectRequest.setTag("DeviceControl");
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnLoadCompleteListener {
        /**
         * headPicture and nickName are the raw "headpicture" and "nickname" strings from the
         * getHomeData reply.
         */
        public void onComplete(List<MonitorInfo> monitorInfos, String headPicture, String nickName);

        public void onCompleteFaild(int isvalid, String msg);
    }

    public interface OnLoadDeviceInfoListener {
        public void onComplete(MonitorInfo monitorInfo);

        public void onCompleteFaild(int isvalid, String msg);
    }

}
