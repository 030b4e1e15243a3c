/*
 * Sends a feedback form to the "feedback" endpoint. Callers set the title, content, name and
 * contact, attach a listener, then call doControl. doControl builds a JSON body from those fields
 * plus the user id, phone number and secret, and queues a JsonObjectPostRequest tagged with TAG on
 * the shared Volley queue. Volley then calls onResponse or onErrorResponse, and each reports a
 * single success flag to the listener, if one is set.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import org.json.JSONObject;

/**
 * 问题反馈：提交标题、问题描述、联系人和联系电话
 */
public class FeedbackControl implements Response.Listener<JSONObject>, Response.ErrorListener {

	private static final String TAG = "FeedbackControl";
	private Context context;
	private OnLoadCompleteListener mOnLoadCompleteListener;

	private String title;
	private String content;
	private String name;
	private String contact;

	public FeedbackControl(Context context) {
		this.context = context;
	}

	public void setOnLoadCompleteListener(
			OnLoadCompleteListener onLoadCompleteListener) {
		this.mOnLoadCompleteListener = onLoadCompleteListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void doControl() {
		// A field that was never set is null, and JSONObject.put with a null value removes the
		// key, so that field is left out of the body.
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret", "YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("title", title);
			json.put("content", content);
			json.put("name", name);
			json.put("contact", contact);
			Log.i(TAG, "Request =" + json.toString());
			JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(
					context, "feedback", this, this, json);
			// The tag lets the queue cancel these requests as a group with cancelAll(TAG).
			jsonObjectRequest.setTag(TAG);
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
			mOnLoadCompleteListener.onComplete(false);
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i(TAG, "response =" + response.toString());
		// Success needs both static ResponseResult flags to be true; they are read right after
		// getInstance is called with this response, so the two steps must stay in this order.
		ResponseResult.getInstance(response);
		if (mOnLoadCompleteListener != null)
			mOnLoadCompleteListener.onComplete(ResponseResult.success && ResponseResult.isvalid);
	}

	public interface OnLoadCompleteListener {
		public void onComplete(boolean isSuccess);
	}
}
