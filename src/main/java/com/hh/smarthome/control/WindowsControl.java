/*
 * Sends window-device commands to the server as JSON POST requests on the shared Volley queue, and
 * acts as both the success and the error listener for them. There are two commands:
 * doRbangleControl sends the stored angle to "windowControl", and doDireControl sends the
 * direction and a start/stop flag to "windowUpdown". Call setDirection before doDireControl,
 * because it flips the flag that doDireControl reads for that direction. Errors are passed to the
 * optional OnLoadCompleteListener. Responses are logged and parsed through ResponseResult.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import org.json.JSONObject;

/**
 * 窗户设备控制类
 */
public class WindowsControl implements
        Response.Listener<JSONObject>, Response.ErrorListener {
    private final static String TAG = "WindowsControl";
    private Context context;
    private String device_id;

    private OnLoadCompleteListener mOnLoadCompleteListener;
    /**
     * 1 selects the up flag in setDirection and doDireControl; any other value selects the down
     * flag.
     */
    private int direction = 1;
    /**
     * Angle is kept and sent as a string; it is "30" until setRbangle is called.
     */
    private String rbangle = "30";
    /**
     * Per-direction started state, sent as "1" for true or "0" for false; only setDirection
     * changes it.
     */
    private boolean upFlag = false;
    private boolean downFlag = false;

    public WindowsControl(Context context, String deviceid) {
        this.context = context;
        device_id = deviceid;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onloadcompletelistener) {
        mOnLoadCompleteListener = onloadcompletelistener;
    }

    public int getDirection() {
        return direction;
    }

    // 每次设置同一方向时切换该方向的启停状态
    public void setDirection(int direction) {
        // Starting with both flags false: setDirection(1) sets upFlag true, a second
        // setDirection(1) sets it false again, and setDirection(2) then sets downFlag true while
        // leaving upFlag alone.
        this.direction = direction;
        if (direction == 1) {
            upFlag = upFlag ? false : true;
        } else {
            downFlag = downFlag ? false : true;
        }
    }

    public String getRbangle() {
        return rbangle;
    }

    public void setRbangle(String rbangle) {
        this.rbangle = rbangle;
    }


    public void doRbangleControl() {
        try {
            JSONObject json = new JSONObject();
            // User id and phone number come from the application singleton, so they must be set
            // there before a request is built.
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "SECRET_PLACEHOLDER");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", device_id);
            json.put("rbangle", rbangle);
            Log.i(TAG, "Request =" + json.toString());
            // This object is passed as both listeners, so the result arrives in onResponse or
            // onErrorResponse. If building the JSON throws, the exception is printed, no request
            // is queued and no listener is told.
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "windowControl", this, this, json);

            // Volley can cancel queued requests by tag. Both commands share this tag, so
            // cancelling by it drops either kind.
            jsonObjectRequest.setTag("HumControl");
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doDireControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "SECRET_PLACEHOLDER");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", device_id);
            // "updown" is put as an int, while "ifstart" is a string. For example, direction 2
            // with downFlag true sends updown 2 and ifstart "1".
            json.put("updown", direction);
            if (direction == 1) {
                json.put("ifstart", upFlag ? "1" : "0");
            } else {
                json.put("ifstart", downFlag ? "1" : "0");
            }
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "windowUpdown", this, this, json);
            jsonObjectRequest.setTag("HumControl");
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, error.toString());
        if (mOnLoadCompleteListener != null) {
            // The fixed code 404 is passed for every Volley error, whatever the real cause.
            mOnLoadCompleteListener.onCompleteFaild(404, error.getMessage());
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.i(TAG, "response =" + response.toString());
        try {
            // Called first so that the static success and isvalid fields read next reflect this
            // response. A parse exception is printed and swallowed.
            ResponseResult.getInstance(response);
            if (ResponseResult.success) {
                boolean isvalid = ResponseResult.isvalid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Within this class only onCompleteFaild is called, with an error code and message.
     */
    public interface OnLoadCompleteListener {
        public void onComplete(MonitorInfo result);

        public void onCompleteFaild(int errorid, String error);
    }
}
