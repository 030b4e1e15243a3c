/*
 * Loads and updates the user's reminder settings through two server calls that share one listener.
 * doControl posts the user id and phone number to getRemind. When ResponseResult reports success
 * and validity, it turns the reply into a RemindInfo through ResponseResult.createRemindInfo and
 * passes it to onComplete. doUpdateControl posts a RemindInfo's id, acceptance, voice and shake
 * values to updateRemind and answers through onUpdateComplete. Both requests go on the shared
 * Volley queue under the tag "RemindControl". The listener field is read only when a reply
 * arrives.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.RemindInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import org.json.JSONObject;

public class RemindControl {

    private static final String TAG = "RemindControl";
    private Context context;
    private OnLoadCompleteListener mOnLoadCompleteListener;

    public RemindControl(Context context) {
        this.context = context;
    }

    public void setOnLoadCompleteListener(
            OnLoadCompleteListener onLoadCompleteListener) {
        this.mOnLoadCompleteListener = onLoadCompleteListener;
    }

    /**
     * Fetches the current reminder settings; an exception while building the body is printed and
     * nothing is queued or reported.
     */
    public void doControl() {
            try {
                JSONObject json = new JSONObject();
                json.put("userid", SmartHomeApplication.getInstance().getUserid());
                json.put("secret", "YOUR_SECRET");
                json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
                Log.i(TAG, "Request =" + json.toString());
                JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                        context, "getRemind", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "response =" + response.toString());
                        try {
                            ResponseResult.getInstance(response);
                            if (ResponseResult.success && ResponseResult.isvalid) {
                                RemindInfo remindInfo = ResponseResult.createRemindInfo(response);
                                if (mOnLoadCompleteListener != null) {
                                    mOnLoadCompleteListener.onComplete(remindInfo);
                                }
                            }else{
                                // For a rejected reply, the server's "isvalid" field is parsed as
                                // the status code. If it or "msg" is missing, or "isvalid" is not
                                // an integer, the exception is caught below and the listener gets
                                // no callback.
                                if (mOnLoadCompleteListener != null)
                                    mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")),response.getString("msg"));                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are reported with the fixed code 404 and the Volley
                        // message, which may be null.
                        if (mOnLoadCompleteListener != null)
                            mOnLoadCompleteListener.onCompleteFaild(404,error.getMessage());
                    }
                }, json);
                jsonObjectRequest.setTag("RemindControl");
                VolleyTool.getInstance(context).getmRequestQueue()
                        .add(jsonObjectRequest);
            } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Expects a non-null RemindInfo; a null one throws inside the try, so it is printed and no
     * request is queued. Each value goes through String.valueOf, so the server receives strings
     * rather than numbers.
     */
    public void doUpdateControl(RemindInfo remindInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("id", String.valueOf(remindInfo.getId()));
            json.put("acceptance", String.valueOf(remindInfo.getAcceptance()));
            json.put("voice", String.valueOf(remindInfo.getVoice()));
            json.put("shake", String.valueOf(remindInfo.getShake()));
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "updateRemind", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i(TAG, "response =" + response.toString());
                    try {
                        ResponseResult.getInstance(response);
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            if (mOnLoadCompleteListener != null) {
                                mOnLoadCompleteListener.onUpdateComplete(true);
                            }
                        }else{
                            if (mOnLoadCompleteListener != null)
                                mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")),response.getString("msg"));                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike the fetch, a network error here is reported as
                    // onUpdateComplete(false), with no status code or message.
                    if (mOnLoadCompleteListener != null) {
                        mOnLoadCompleteListener.onUpdateComplete(false);
                    }
                }
            }, json);
            // This request shares the "RemindControl" tag with the fetch request, so the two
            // cannot be told apart by tag on the queue.
            jsonObjectRequest.setTag("RemindControl");
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * onComplete answers the fetch and onUpdateComplete answers the update. onCompleteFaild
     * receives rejected replies from either call plus network errors from the fetch.
     */
    public interface OnLoadCompleteListener {
        public abstract void onComplete(RemindInfo remindInfo);
        public abstract void onUpdateComplete(boolean isGood);
        public abstract void onCompleteFaild(int status,String msg);
    }

}
