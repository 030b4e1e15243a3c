/*
 * Fetches after-sales service details. doControl posts the logged-in user's id and phone number to
 * "getSaleService", and a valid reply is turned into a CustomerInfo and handed to the registered
 * listener. Server-side and network failures both go to onCompleteFaild.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.CustomerInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import org.json.JSONObject;

public class CustomerControl implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    private static final String TAG = "CustomerControl";
    private Context context;

    /**
     * May stay null; results are then only logged.
     */
    private OnLoadCompleteListener mOnLoadCompleteListener;

    public void setOnLoadCompleteListener(
            OnLoadCompleteListener onLoadCompleteListener) {
        mOnLoadCompleteListener = onLoadCompleteListener;
    }

    public CustomerControl(Context context) {
        this.context = context;
    }

    /**
     * Needs no arguments beyond the session values, and each call queues a new request.
     */
    public void doControl() {
        try {
            // 数据格式化
            JSONObject requestJson = new JSONObject();
            requestJson.put("userid", SmartHomeApplication.getInstance()
                    .getUserid());
            requestJson.put("secret", "YOUR_API_SECRET");
            requestJson.put("phonenum", SmartHomeApplication.getInstance()
                    .getPhonenum());
            Log.i(TAG, "Request =" + requestJson.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "getSaleService", this, this, requestJson);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            // Parses the reply into the static success and isvalid flags that the next check
            // reads.
            ResponseResult.getInstance(jsonObject);
            CustomerInfo customerInfo;
            if (ResponseResult.success && ResponseResult.isvalid) {
                // CustomerInfo is built from the whole reply object, not from a sub-object.
                customerInfo = ResponseResult.createCustomerInfo(jsonObject);
                if (null != mOnLoadCompleteListener) {
                    mOnLoadCompleteListener.onComplete(customerInfo);
                }
            } else {
                if (null != mOnLoadCompleteListener) {
                    // A missing or non-numeric "isvalid" throws here; the exception is caught
                    // below, and no callback fires.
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
     * onComplete answers a valid reply; onCompleteFaild carries either the server's code and
     * message or 404 for transport errors.
     */
    public interface OnLoadCompleteListener {
        public void onComplete(CustomerInfo customerInfo);

        public void onCompleteFaild(int isvalid, String msg);

    }
}
