/*
 * Sends one JSON object as a UTF-8 POST body to the server_url string resource followed by a
 * method name, and hands back the reply parsed as a JSONObject. The constructor serializes the
 * JSON once. When sending, the request queue reads getBodyContentType and getBody. It then calls
 * parseNetworkResponse off the main thread and deliverResponse with the parsed object. A reply
 * that cannot be decoded, or is not a JSON object, becomes a ParseError for the error listener.
 */
package com.hh.smarthome.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.hh.smarthome.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 把 JSON 对象 POST 到 server_url + 方法名，应答解析为 JSONObject
 */
public class JsonObjectPostRequest extends Request<JSONObject> {

	private static final String PROTOCOL_CHARSET = "utf-8";
	private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

	private final Response.Listener<JSONObject> mListener;
	private final String mBody;

	public JsonObjectPostRequest(Context context, String method, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, JSONObject json) {
		// The URL is plain concatenation, so any separator must already end server_url or begin
		// method.
		super(Method.POST, context.getString(R.string.server_url) + method, errorListener);
		mListener = listener;
		// The body is fixed here, so later changes to the passed JSONObject are not sent.
		mBody = json.toString();
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		try {
			return mBody.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the reply's Content-Type header and falls back to UTF-8 when
			// the header names none.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			// Cache entry data is taken from the reply headers, so the queue's cache follows the
			// server's caching headers.
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
}
