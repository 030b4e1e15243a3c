/*
 * Fetches the filter records of one device from the getStrainer endpoint and passes them to a
 * listener. The instance itself is the Volley response and error listener, so doControl passes
 * this twice and results arrive in onResponse or onErrorResponse.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.FilterInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import java.util.List;

import org.json.JSONObject;

public class FilterControl implements Response.Listener<JSONObject>,Response.ErrorListener{

	private final static String TAG = "FilterControl";
	private OnLoadCompleteListener mOnLoadCompleteListener;
	private Context context;
	/**
	 * Fixed at construction and sent as deviceid on every doControl call.
	 */
	private String device_id;
	
	public interface OnLoadCompleteListener {

		public void onComplete(List<FilterInfo> filters);
		public void onCompleteFaild(int code,String errormsg);
	}

	public FilterControl(Context context,String device_id){
		this.context = context;
		this.device_id = device_id;
	}
	
	public void setOnLoadCompleteListener(
			OnLoadCompleteListener mOnLoadCompleteListener) {
		this.mOnLoadCompleteListener = mOnLoadCompleteListener;
	}

	public void doControl(){
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret", "YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("deviceid", device_id);
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"getStrainer",this,this,json);
			// The tag lets the queue cancel this class's requests through cancelAll.
			jsonObjectRequest.setTag(TAG);
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e(TAG,error.toString());
		// Any Volley error becomes code 404 with error.getMessage(), which may be null.
		if(mOnLoadCompleteListener!=null)
			mOnLoadCompleteListener.onCompleteFaild(404, error.getMessage());
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i(TAG,"response ="+response.toString());
		try {
			ResponseResult.getInstance(response);
			// Both static flags are read after getInstance receives this response.
			if(ResponseResult.success&&ResponseResult.isvalid){
				// A missing datalist throws, and the exception is only printed.
				List<FilterInfo> filters = ResponseResult.createFilterList(response.getJSONArray("datalist"));
				if(mOnLoadCompleteListener!=null)
					mOnLoadCompleteListener.onComplete(filters);
			}else{
				// isvalid text such as "2" becomes code 2; non-numeric text throws, so no callback
				// is made.
				if(mOnLoadCompleteListener!=null)
					mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")), response.getString("msg"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
