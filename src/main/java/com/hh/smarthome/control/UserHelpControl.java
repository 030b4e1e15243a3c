/*
 * Requests the help entries from the server and hands them to a listener as a list. doControl
 * posts the user id and phone number with a fixed type of "1" and a fixed version value to
 * getHelp, and this object receives both the reply and any error. For a valid success reply,
 * ResponseResult.createHelpInfoList turns the "datalist" array into UserHelpInfo objects. A
 * rejected reply reaches onCompleteFaild with the server's isvalid value, a network error with 404
 * and a parsing failure with 500.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.UserHelpInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import java.util.List;

import org.json.JSONObject;

public class UserHelpControl implements Response.Listener<JSONObject>, Response.ErrorListener {

    private static final String TAG = "UserHelpControl";
    private Context context;
    private OnLoadCompleteListener mOnLoadCompleteListener;

    public UserHelpControl(Context context) {
        this.context = context;
    }

    public void setOnLoadCompleteListener(
            OnLoadCompleteListener onLoadCompleteListener) {
        this.mOnLoadCompleteListener = onLoadCompleteListener;
    }

    /**
     * An exception while building the body is printed, and nothing is queued or reported.
     */
    public void doControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_SECRET");
            json.put("type", "1");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            // The version is a constant sent unchanged with every request.
            json.put("version", "20150516135608466");                    
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "getHelp", this,
                    this, json);
            jsonObjectRequest.setTag("UserHelpControl");
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, error.toString());
        // A network error is reported with the fixed code 404 and the Volley message, which may be
        // null.
        if (mOnLoadCompleteListener != null)
            mOnLoadCompleteListener.onCompleteFaild(404,error.getMessage());
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.i(TAG, "response =" + response.toString());
        try {
            ResponseResult.getInstance(response);
            if (ResponseResult.success && ResponseResult.isvalid) {
                // A reply without "datalist" throws here and is reported as a failure below.
                List<UserHelpInfo> userHelps = ResponseResult.createHelpInfoList(response.getJSONArray("datalist"));
                if(mOnLoadCompleteListener!=null){
                    mOnLoadCompleteListener.onComplete(userHelps);
                }
            }else{
                // The status is the reply's "isvalid" field parsed as an integer. If that field or
                // "msg" cannot be read, the catch below reports 500 instead.
                if (mOnLoadCompleteListener != null)
                    mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")),response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnLoadCompleteListener != null)
                mOnLoadCompleteListener.onCompleteFaild(500, e.getMessage());
        }
    }

    public interface OnLoadCompleteListener {
        public abstract void onComplete(List<UserHelpInfo> userHelps);
        public abstract void onCompleteFaild(int status,String msg);
    }

}
