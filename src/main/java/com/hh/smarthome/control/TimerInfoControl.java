/*
 * Manages a device's timer settings through four server calls: fetching the timing data, switching
 * timed mode on or off, saving the repeat weekdays and deleting one timing entry. Each method
 * builds a JSON body from the user id and phone number held by the application object, plus the
 * device id given at construction. It posts the body to its own endpoint on the shared Volley
 * queue under the tag "TimerInfoControl". A successful and valid reply calls that method's own
 * callback on the single listener. Rejected replies, network errors (404) and, in three of the
 * four calls, exceptions while handling the reply (500) all go to onCompleteFaild.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.TimingInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import java.util.Arrays;

import org.json.JSONObject;

public class TimerInfoControl {

    private static final String TAG = "TimerInfoControl";
    private Context context;
    private OnLoadCompleteListener mOnLoadCompleteListener;
    /**
     * Sent as "deviceid" in every request and fixed for the life of the object.
     */
    private String device_id;

    public TimerInfoControl(Context context, String device_id) {
        this.context = context;
        this.device_id = device_id;
    }

    public void setOnLoadCompleteListener(
            OnLoadCompleteListener onLoadCompleteListener) {
        this.mOnLoadCompleteListener = onLoadCompleteListener;
    }

    /**
     * On a valid success, the reply is turned into a TimingInfo by
     * ResponseResult.createTimmingInfo before onComplete is called.
     */
    public void doControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", device_id);            
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "timingInfo", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i(TAG, "response =" + response.toString());
                    try {
                        ResponseResult.getInstance(response);
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            TimingInfo timingInfo = ResponseResult.createTimmingInfo(response);
                            if (mOnLoadCompleteListener != null) {
                                mOnLoadCompleteListener.onComplete(timingInfo);
                            }
                        }else{
                            if (mOnLoadCompleteListener != null)
                                mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")),response.getString("msg"));                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the try is reported with the fixed code 500 and the
                        // exception's message. That includes exceptions thrown by
                        // createTimmingInfo, by reading "isvalid" or "msg", or by the listener
                        // itself.
                        if (mOnLoadCompleteListener != null)
                            mOnLoadCompleteListener.onCompleteFaild(500, e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.toString());
                    if (mOnLoadCompleteListener != null)
                        mOnLoadCompleteListener.onCompleteFaild(404,error.getMessage());
                }
            }, json);
            jsonObjectRequest.setTag("TimerInfoControl");
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Switches the device's timed mode. isOpen true sends isautomatic "1" and false sends "0",
     * both as strings.
     */
    public void doOpenTimerControl(boolean isOpen) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", device_id);           
            if (isOpen)json.put("isautomatic", String.valueOf(1)); else json.put("isautomatic", String.valueOf(0));
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "ifTimingModel", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i(TAG, "response =" + response.toString());
                    try {
                        ResponseResult.getInstance(response);
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            // doOpened is only ever called with true here; every failure arrives
                            // through onCompleteFaild instead.
                            if (mOnLoadCompleteListener != null)
                                mOnLoadCompleteListener.doOpened(true);
                        }else{
                            if (mOnLoadCompleteListener != null)
                                mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")),response.getString("msg"));                            }
                    } catch (Exception e) {
                        // Unlike the other three calls, an exception while handling this reply is
                        // only printed, so the listener gets no callback.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.toString());
                    if (mOnLoadCompleteListener != null)
                        mOnLoadCompleteListener.onCompleteFaild(404,error.getMessage());
                }
            }, json);
            jsonObjectRequest.setTag("TimerInfoControl");
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   
    /**
     * Expects a non-null array: the counting loops run before the try, so a null array throws
     * straight to the caller. The entry values themselves are sent, not their positions.
     */
    public void doSaveWeekControl(int[] weeks) {        
        // keep only the selected (non-zero) days and send them as "1, 3, 5"
        int j = 0;
        for (int i = 0; i < weeks.length; i++) {
            if(weeks[i]!=0) j++;
        }
        int[] j_weeks = new int[j];
        int p = 0;
        // The second pass copies the non-zero values in their original order; for example, {1, 0,
        // 3, 0, 5, 0, 0} becomes {1, 3, 5}.
        for (int i = 0; i < weeks.length; i++) {
            if(weeks[i]!=0) {
                j_weeks[p]=weeks[i];
                p++;
            }
        }
        // Arrays.toString gives "[1, 3, 5]", and dropping the first and last characters leaves "1,
        // 3, 5". If no entry is non-zero, only "[]" remains before trimming, so repeatweek is sent
        // with nothing in it.
        String weekString = Arrays.toString(j_weeks);  
        weekString=weekString.substring(1,weekString.length()-1);
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", device_id);        
            json.put("repeatweek",weekString);
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "repeatWeek", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i(TAG, "response =" + response.toString());
                    try {
                        ResponseResult.getInstance(response);
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            // doSaveWeeks is only called with true; rejected replies go to
                            // onCompleteFaild with the server's status.
                            if (mOnLoadCompleteListener != null)
                                mOnLoadCompleteListener.doSaveWeeks(true);
                        }else{
                            if (mOnLoadCompleteListener != null)
                                mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")),response.getString("msg"));                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mOnLoadCompleteListener != null)
                            mOnLoadCompleteListener.onCompleteFaild(500, e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.toString());
                    if (mOnLoadCompleteListener != null)
                        mOnLoadCompleteListener.onCompleteFaild(404,error.getMessage());
                }
            }, json);
            jsonObjectRequest.setTag("TimerInfoControl");
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one timing entry; the given id is sent as "timingid" exactly as passed in.
     */
    public void doDeleteControl(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", device_id);        
            json.put("timingid",id);
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "deleteTiming", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i(TAG, "response =" + response.toString());
                    try {
                        ResponseResult.getInstance(response);
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            if (mOnLoadCompleteListener != null)
                                mOnLoadCompleteListener.doDeleteTimer(true);
                        }else{
                            if (mOnLoadCompleteListener != null)
                                mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")),response.getString("msg"));                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mOnLoadCompleteListener != null)
                            mOnLoadCompleteListener.onCompleteFaild(500, e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.toString());
                    if (mOnLoadCompleteListener != null)
                        mOnLoadCompleteListener.onCompleteFaild(404,error.getMessage());
                }
            }, json);
            // All four requests share the "TimerInfoControl" tag, so cancelling by tag affects
            // every pending timer request of this kind.
            jsonObjectRequest.setTag("TimerInfoControl");
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * Each success callback belongs to one request: onComplete to doControl, doOpened to
   * doOpenTimerControl, doSaveWeeks to doSaveWeekControl and doDeleteTimer to doDeleteControl.
   * onCompleteFaild is shared, so it does not say which request failed.
   */
  public interface OnLoadCompleteListener {
        public abstract void onComplete(TimingInfo timingInfo);
        public abstract void doOpened(boolean isGood);
        public abstract void doDeleteTimer(boolean isGood);
        public abstract void doSaveWeeks(boolean isGood);
        public abstract void onCompleteFaild(int status,String msg);
    }

}
