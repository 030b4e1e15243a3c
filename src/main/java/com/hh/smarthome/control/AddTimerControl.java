/*
 * Sends two kinds of timer requests for one device to the server through the shared Volley queue,
 * and reports the results to a single registered listener. doControl posts the user id, phone
 * number and device id to "onclicktiming", and turns a valid reply into a TimerFilterInfo.
 * doInsertControl posts a chosen model, hour and start time to "insertCurrmodel", and reduces the
 * outcome to a boolean. Register the listener before sending: every callback checks it for null,
 * so results that arrive while it is unset are only logged.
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

public class AddTimerControl implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    /**
     * Labels the log lines and tags every request this class queues, so they can be cancelled
     * together with the queue's cancelAll(TAG).
     */
    private static final String TAG = "AddTimerControl";
    private Context context;
    /**
     * The device the timers belong to; it is sent with every request from this instance.
     */
    private String deviceid;

    /**
     * Receives the results of both request kinds; while it is null, responses are only logged.
     */
    private OnLoadCompleteListener mOnLoadCompleteListener;

    public void setOnLoadCompleteListener(
            OnLoadCompleteListener onLoadCompleteListener) {
        mOnLoadCompleteListener = onLoadCompleteListener;
    }

    public AddTimerControl(Context context, String deviceid) {
        this.context = context;
        this.deviceid = deviceid;
    }

    /**
     * Builds the request in the field layout the endpoint expects and queues it; the reply arrives
     * later in this object's onResponse or onErrorResponse. Any JSON error while building is
     * printed, and nothing is sent.
     */
    public void doControl() {
        try {
            // 数据格式化
            JSONObject requestJson = new JSONObject();
            // The user id and phone number are read from the application singleton at call time,
            // so they belong to whoever is logged in then.
            requestJson.put("userid", SmartHomeApplication.getInstance()
                    .getUserid());
            requestJson.put("secret", "YOUR_API_SECRET");
            requestJson.put("phonenum", SmartHomeApplication.getInstance()
                    .getPhonenum());
            requestJson.put("deviceid", deviceid);
            Log.i(TAG, "Request =" + requestJson.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "onclicktiming", this, this, requestJson);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Transport failures are reported as code 404 whatever the actual cause, with Volley's
     * message, which may be null.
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
            // Parses this reply into the static success and isvalid flags read on the next lines;
            // they are shared, so they are read straight after parsing.
            ResponseResult.getInstance(jsonObject);
            TimerFilterInfo filterInfo;
            // Both flags must hold; a reply that arrived but is not valid goes to the failure
            // branch.
            if (ResponseResult.success && ResponseResult.isvalid) {
                filterInfo = ResponseResult.createTimerFilterInfo(jsonObject);
                if (null != mOnLoadCompleteListener) {
                    mOnLoadCompleteListener.onComplete(filterInfo);
                }
            } else {
                if (null != mOnLoadCompleteListener) {
                    // The server's isvalid field is passed on as an integer code; if it is missing
                    // or not numeric, for example "false", the exception is caught below and the
                    // listener gets no callback.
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
     * Unlike doControl, this passes its own anonymous listeners, so replies never reach this
     * class's onResponse and the outcome is reduced to doInsert(true) or doInsert(false).
     */
    public void doInsertControl(TimerFilterInfo timeInfo) {
        try {
            // 数据格式化
            JSONObject requestJson = new JSONObject();
            requestJson.put("userid", SmartHomeApplication.getInstance()
                    .getUserid());
            requestJson.put("secret", "YOUR_API_SECRET");
            requestJson.put("phonenum", SmartHomeApplication.getInstance()
                    .getPhonenum());
            // Model, hour and start time are copied from timeInfo as given; a null timeInfo throws
            // here, and no request is sent.
            requestJson.put("currmodel", timeInfo.getCurrmodel());
            requestJson.put("hour", timeInfo.getHour());
            requestJson.put("starttime", timeInfo.getStarttime());
            requestJson.put("deviceid", deviceid);
            Log.i(TAG, "Request =" + requestJson.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context,
                    "insertCurrmodel",
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG,
                                    "insertCurrmodel response ="
                                            + jsonObject.toString());
                            // There is no try/catch here, unlike onResponse above; the shared
                            // flags are read directly after parsing.
                            ResponseResult
                                    .getInstance(jsonObject);
                            if (ResponseResult.success
                                    && ResponseResult.isvalid) {
                                if (null != mOnLoadCompleteListener) {
                                    mOnLoadCompleteListener.doInsert(true);
                                }
                            } else {
                                if (null != mOnLoadCompleteListener) {
                                    mOnLoadCompleteListener.doInsert(false);
                                }
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                        // Transport failures also map to doInsert(false), so the caller cannot
                        // tell them apart from an invalid reply.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (null != mOnLoadCompleteListener) {
                                mOnLoadCompleteListener.doInsert(false);
                            }
                        }
                    }, requestJson);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One set of callbacks serves both request kinds: onComplete and onCompleteFaild answer
     * doControl, and doInsert answers doInsertControl.
     */
    public interface OnLoadCompleteListener {
        public void onComplete(TimerFilterInfo filterInfo);

        public void onCompleteFaild(int isvalid, String msg);

        public void doInsert(boolean is_ok);
    }
}
