/*
 * Cycles a device's wind mode through a fixed list of six model codes. It asks the server to
 * switch to the next code and updates a label and a GIF animation once the server agrees.
 * setModelId aligns the current position with a code already known, doControl sends the following
 * code to "changeModel", and onResponse commits that position and refreshes the views. Errors are
 * only logged, leaving the shown mode as it was.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.Constant;
import com.hh.smarthome.util.ResponseResult;
import com.hh.smarthome.view.GifMultiStateView;

import org.json.JSONObject;

public class ModelWindControl implements Response.ErrorListener {
    private static final String TAG = "ModelWindControl";
    private Context context;
    private TextView model;
    private String deviceid;
    private GifMultiStateView windAnim;
    /**
     * The array order defines the cycle: 1, 2, 3, 7, 8, 9, then back to 1.
     */
    private int[] modelIds = {1, 2, 3, 7, 8, 9};
    /**
     * This is the position in modelIds of the mode shown now. It starts at 0, which is model 1,
     * until setModelId or a valid reply changes it.
     */
    private int modelIndex = 0;

    public ModelWindControl(Context context, GifMultiStateView windAnim, TextView model, String deviceid) {
        this.context = context;
        this.model = model;
        this.deviceid = deviceid;
        this.windAnim = windAnim;
    }

    /**
     * A code not in modelIds leaves modelIndex unchanged but is still passed to the animation. For
     * example, setModelId(5) keeps index 0, so the next doControl sends 2.
     */
    public void setModelId(int modelId) {
        for (int i = 0; i < modelIds.length; i++) {
            if (modelId == modelIds[i]) {
                modelIndex = i;
                break;
            }
        }
        windAnim.chengeStatus(modelId);
    }

    public void doControl() {
        try {
            // The next index travels with this request and is stored only when the server accepts
            // it. From index 5 (model 9) it wraps to index 0 (model 1).
            final int next = modelIndex + 1 < modelIds.length ? modelIndex + 1 : 0;
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_API_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("deviceid", deviceid);
            json.put("currmodel", modelIds[next]);

            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "changeModel", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // The index chosen for this request is passed along, so the reply commits the
                    // same code that was sent.
                    ModelWindControl.this.onResponse(jsonObject, next);
                }
            }, this, json);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // On failure, modelIndex, the label and the animation all keep the previous mode.
        Log.e(TAG, volleyError.toString());
    }

    public void onResponse(JSONObject jsonObject, int next) {
        Log.i(TAG, "response =" + jsonObject.toString());
        try {
            ResponseResult.getInstance(jsonObject);
            if (ResponseResult.success) {
                // The index advances only when both flags are true. The label text for the new
                // code comes from Constant.getModel.
                if (ResponseResult.isvalid) {
                    modelIndex = next;
                    model.setText(Constant.getModel(context, modelIds[modelIndex]));
                    windAnim.chengeStatus(modelIds[modelIndex]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
