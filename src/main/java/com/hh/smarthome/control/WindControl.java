/*
 * Steps a device's fan speed through five levels and keeps a text label and an animated view
 * matched to the speed the server accepted. The speed starts at 1, or at the value given to
 * setWindspeed, which also updates the animation at once. Each doControl call asks the server for
 * the next speed. Only a valid success reply stores it, rewrites the label and changes the
 * animation. Network errors are only logged and leave everything unchanged.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.R;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;
import com.hh.smarthome.view.GifMultiStateView;

import org.json.JSONObject;

public class WindControl implements Response.ErrorListener {

    private static final String TAG = "WindControl";
    private Context context;
    private TextView windControl;
    private GifMultiStateView windAnim;
    /**
     * Last speed the server accepted, or the value set through setWindspeed; doControl counts up
     * from it.
     */
    private int windspeed = 1;
    private String deviceid;

    public WindControl(Context context, GifMultiStateView windAnim, TextView windControl, String deviceid) {
        this.context = context;
        this.windControl = windControl;
        this.deviceid = deviceid;
        this.windAnim = windAnim;
    }

    /**
     * Updates only the animation, not the label text. A value outside 1..5 is stored but matches
     * no animation state, and the next doControl wraps it to 1.
     */
    public void setWindspeed(int windspeed) {
        this.windspeed = windspeed;
        setRoteSpeed(windspeed);
    }

    public void doControl() {
        try {
            // cycle through speeds 1..5; the speed is stored only when the server accepts it
            final int speed = windspeed >= 5 ? 1 : windspeed + 1;
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", deviceid);
            json.put("windspeed", speed);
            Log.i(TAG, "Request =" + json.toString());
            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
                    context, "windControl", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Until a reply is accepted, windspeed stays the same, so repeated calls
                    // before then all request the same next speed.
                    WindControl.this.onResponse(response, speed);
                }
            }, this, json);
            jsonObjectRequest.setTag("WindControl");
            VolleyTool.getInstance(context).getmRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, error.toString());
    }

    public void onResponse(JSONObject response, int speed) {
        Log.i(TAG, "response =" + response.toString());
        try {
            ResponseResult.getInstance(response);
            if (ResponseResult.success && ResponseResult.isvalid) {
                windspeed = speed;
                // The label shows the windcontrol string resource followed by the number, for
                // example that text then "4".
                windControl.setText(context.getResources().getString(R.string.windcontrol) + windspeed);
                setRoteSpeed(windspeed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // maps speed 1..5 to animation states 0..4
    private void setRoteSpeed(int speed) {
        switch (speed) {
            case 1:
                windAnim.chengeStatus(0);
                break;
            case 2:
                windAnim.chengeStatus(1);
                break;
            case 3:
                windAnim.chengeStatus(2);
                break;
            case 4:
                windAnim.chengeStatus(3);
                break;
            case 5:
                windAnim.chengeStatus(4);
                break;
        }
    }
}
