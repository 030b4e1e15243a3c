/*
 * Confirms that another user may add a device. doAuthorControl takes the target user id and device
 * id from the given JSON, adds the logged-in user's id and phone number, and posts them to
 * "confirmAddDevice". Replies come back to this object's Volley callbacks, which report only
 * failures to the registered listener.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.TimerFilterInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import org.json.JSONObject;

public class AuthorControl implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    private static final String TAG = "AddTimerControl";
    private Context context;

    /**
     * May stay null; failures are then only logged.
     */
    private OnLoadCompleteListener mOnLoadCompleteListener;

    public void setOnLoadCompleteListener(
            OnLoadCompleteListener onLoadCompleteListener) {
        mOnLoadCompleteListener = onLoadCompleteListener;
    }

    public AuthorControl(Context context) {
        this.context = context;
    }


    /**
     * authorJson must contain "userid" and "deviceid"; JSONObject.get throws if either is absent,
     * which is caught and printed, so no request is sent.
     */
    public void doAuthorControl(JSONObject authorJson) {
        try {
            // 数据格式化
            JSONObject requestJson = new JSONObject();
            // The other user's id goes under "authoruserid", while "userid" below carries the
            // logged-in user; the two keys must not be swapped.
            requestJson.put("authoruserid", authorJson.get("userid"));
            requestJson.put("secret", "YOUR_API_SECRET");
            requestJson.put("phonenum", SmartHomeApplication.getInstance()
                    .getPhonenum());
            requestJson.put("userid", SmartHomeApplication.getInstance()
                    .getUserid());
            requestJson.put("deviceid", authorJson.get("deviceid"));
            Log.i(TAG, "Request =" + requestJson.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "confirmAddDevice", this, this, requestJson);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every transport failure is reported as code 404 with Volley's message.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e(TAG, volleyError.toString());
        if (null != mOnLoadCompleteListener) {
            mOnLoadCompleteListener.onCompleteFaild(404,
                    volleyError.getMessage());
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.i(TAG, "response =" + jsonObject.toString());
        try {
            ResponseResult.getInstance(jsonObject);
            // Only failures are reported; a successful confirmation needs no callback
            if (!ResponseResult.success || !ResponseResult.isvalid) {
                if (null != mOnLoadCompleteListener) {
                    // A missing or non-numeric "isvalid" throws inside the try, so this callback
                    // is skipped.
                    mOnLoadCompleteListener.onCompleteFaild(
                            Integer.valueOf(jsonObject.getString("isvalid")),
                            jsonObject.getString("msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This class never calls onComplete; it uses only onCompleteFaild.
     */
    public interface OnLoadCompleteListener {
        public void onComplete(TimerFilterInfo filterInfo);

        public void onCompleteFaild(int isvalid, String msg);
    }
}
