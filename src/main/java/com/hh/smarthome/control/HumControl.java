/*
 * Sends an on/off humidifying command for one device to the server's "ifHum" endpoint over the
 * shared Volley queue. doControl combines the application singleton's user id and phone number,
 * the device id from the constructor and the state stored as the LinearLayout's tag into one JSON
 * body. It queues a POST that calls back into this object. Transport errors are forwarded to the
 * optional listener, and a reply is logged and parsed through ResponseResult.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import org.json.JSONObject;

public class HumControl implements Response.Listener<JSONObject>, Response.ErrorListener {
    private static final String TAG = "HumControl";
    private Context context;
    /**
     * Holds the on/off state as tag text, which doControl reads with toString. A missing tag
     * throws a NullPointerException inside doControl's try, so that call queues nothing.
     */
    private LinearLayout ifhum;
    private OnLoadCompleteListener mOnLoadCompleteListener;
    private String deviceid;

    public HumControl(Context context, LinearLayout ifhum, String deviceid) {
        this.context = context;
        this.ifhum = ifhum;
        this.deviceid = deviceid;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        this.mOnLoadCompleteListener = onLoadCompleteListener;
    }

    public void doControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_API_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", deviceid);

            // Only the text "true", ignoring case, sends ifhum 1. "false", an empty string or
            // anything else sends 2.
            if (Boolean.valueOf(ifhum.getTag().toString())) {
                json.put("ifhum", 1);
            } else {
                json.put("ifhum", 2);
            }

            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "ifHum", this, this, json);
            // The TAG tag lets cancelAll(TAG) on the Volley queue remove pending humidity
            // requests.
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
            // The listener sees 404 for every Volley failure, whatever its real cause.
            mOnLoadCompleteListener.onCompleteFaild(404, volleyError.getMessage());
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        boolean isvalid = false;
        Log.i(TAG, "response =" + jsonObject.toString());
        try {
            // The reply is handed to getInstance before the static success and isvalid flags are
            // checked.
            ResponseResult.getInstance(jsonObject);
            if (ResponseResult.success) {
                isvalid = ResponseResult.isvalid;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnLoadCompleteListener {
        public void onComplete(MonitorInfo monitorInfo);

        public void onCompleteFaild(int isvalid, String msg);
    }
}
