/*
 * Toggles a device's circulation setting on the server. doControl reads the current on/off state
 * from the tag of the given layout and posts the matching value to "changeCirculate". There is no
 * listener: replies and errors are only logged, so the caller learns nothing about the outcome.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import org.json.JSONObject;

public class CirculateControl implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    private static final String TAG = "CirculateControl";
    private Context context;
    /**
     * Its tag holds the current state as text and must be set before doControl runs.
     */
    private LinearLayout incirculate;
    private String deviceid;

    public CirculateControl(Context context, LinearLayout incirculate,
                            String deviceid) {
        this.context = context;
        this.incirculate = incirculate;
        this.deviceid = deviceid;
    }

    public void doControl() {
        try {
            // 数据格式化
            JSONObject requestJson = new JSONObject();
            requestJson.put("userid", SmartHomeApplication.getInstance()
                    .getUserid());
            requestJson.put("secret", "YOUR_API_SECRET");
            requestJson.put("phonenum", SmartHomeApplication.getInstance()
                    .getPhonenum());
            requestJson.put("deviceid", deviceid);
            // Boolean.valueOf is true only for "true" in any letter case. A tag of "true" sends 2,
            // and "false" or any other text sends 1. A null tag throws here; the exception is
            // caught, and nothing is sent.
            if (Boolean.valueOf(incirculate.getTag().toString())) {
                requestJson.put("circulate", 2);
            } else {
                requestJson.put("circulate", 1);
            }
            Log.i(TAG, "Request =" + requestJson.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "changeCirculate", this, this, requestJson);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network errors are logged only; no state changes.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e(TAG, volleyError.toString());
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.i(TAG, "response =" + jsonObject.toString());
        try {
            // Parses the reply into the shared static flags that the next line reads.
            ResponseResult.getInstance(jsonObject);
            if (ResponseResult.success) {
                boolean isvalid = ResponseResult.isvalid;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
