/*
 * Sends a power on/off command for one device and reports the outcome to one listener. doControl
 * reads the power state from the tag of the given LinearLayout. It builds a JSON body with the
 * user id and phone number from the application object plus the device id, and queues a POST on
 * the shared Volley queue. The same object is both the success and the error callback for that
 * request. A reply that ResponseResult marks as successful and valid calls onComplete, and a
 * network error calls onCompleteFaild with 404.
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

/**
 * Acts as its own Volley listener, so every request an instance queues reports back through the
 * same methods and the same listener field.
 */
public class PowerControl implements Response.Listener<JSONObject>, Response.ErrorListener {

    private static final String TAG = "HumControl";
    private LinearLayout ifPower;
    private Context context;
    private OnLoadCompleteListener mOnLoadCompleteListener;
    private String deviceid;

    public PowerControl(Context context, LinearLayout ifPower,String deviceid) {
        this.context = context;
        this.ifPower = ifPower;
        this.deviceid = deviceid;
    }

    public void setOnLoadCompleteListener(
            OnLoadCompleteListener onLoadCompleteListener) {
        this.mOnLoadCompleteListener = onLoadCompleteListener;
    }

    /**
     * Any exception while building or queueing, such as a null tag, is printed and swallowed, so
     * no request is sent and the listener is not called.
     */
    public void doControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", deviceid);
            // the view's tag holds the power state as "true"/"false"
            boolean isopen = Boolean.valueOf(ifPower.getTag().toString());
            // A tag read as true sends ifpower 1; anything else sends 2, including "false" or text
            // Boolean.valueOf cannot read as true.
            if (isopen) json.put("ifpower", 1);else json.put("ifpower", 2);            
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "ifPower", this,
                    this, json);
            // The "PowerControl" tag groups these requests on the queue so they can be looked up
            // or cancelled together by tag.
            jsonObjectRequest.setTag("PowerControl");
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, error.toString());
        if (mOnLoadCompleteListener != null)
            mOnLoadCompleteListener.onCompleteFaild(404,error.getMessage());
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.i(TAG, "response =" + response.toString());
        try {
            ResponseResult.getInstance(response);
            // A reply that is not both successful and valid is only logged, and the listener hears
            // nothing.
            if (ResponseResult.success && ResponseResult.isvalid) {

                // The tag is read again when the reply arrives, so a tag changed in between is
                // what gets reported.
                if (mOnLoadCompleteListener != null)
                    mOnLoadCompleteListener.onComplete(Boolean.valueOf(ifPower.getTag().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnLoadCompleteListener {
        public abstract void onComplete(boolean isOpen);
        public abstract void onCompleteFaild(int status,String msg);
    }

}
