/*
 * Sends an on/off heating command for one device to the server's "ifHeat" endpoint through the
 * shared Volley request queue. doControl builds a JSON body from the application singleton's user
 * id and phone number, the device id given at construction and the state held in the
 * LinearLayout's tag. It then queues a POST whose response and error callbacks both come back to
 * this same object. Transport errors go to the optional listener, and a reply is logged and parsed
 * through ResponseResult.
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

public class HeatControl implements Response.Listener<JSONObject>, Response.ErrorListener {
    private static final String TAG = "HeatControl";
    private Context context;
    /**
     * The view's tag carries the on/off state as text and is read with toString. If no tag is set,
     * the resulting NullPointerException is caught in doControl and no request is queued.
     */
    private LinearLayout ifHeat;
    private OnLoadCompleteListener mOnLoadCompleteListener;
    private String deviceid;

    public HeatControl(Context context, LinearLayout ifHeat, String deviceid) {
        this.context = context;
        this.ifHeat = ifHeat;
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

            // Boolean.valueOf is true only for the text "true", in any case. A tag of "true" sends
            // ifheat 1, while "false", "1" or any other text sends 2.
            if (Boolean.valueOf(ifHeat.getTag().toString())) {
                json.put("ifheat", 1);
            } else {
                json.put("ifheat", 2);
            }

            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "ifHeat", this, this, json);
            // Tagging with TAG groups heat requests in the Volley queue, so cancelAll(TAG) can
            // drop them together.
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
            // Every transport failure is reported as code 404, together with Volley's message.
            mOnLoadCompleteListener.onCompleteFaild(404, volleyError.getMessage());
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        boolean isvalid = false;
        Log.i(TAG, "response =" + jsonObject.toString());
        try {
            // getInstance receives this reply first, and only after that are its static success
            // and isvalid flags read.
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
