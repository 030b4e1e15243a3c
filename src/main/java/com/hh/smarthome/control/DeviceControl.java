/*
 * Sends device-management requests for the signed-in user to a server and reports each outcome
 * through listener interfaces. Each public do method builds a JSON body from the
 * SmartHomeApplication user id and phone number plus its own fields, wraps it in a
 * JsonObjectPostRequest that names an endpoint, tags it and adds it to the Volley queue from
 * VolleyTool. The response listener checks the static success and isvalid flags on ResponseResult
 * and calls the matching listener. Fields such as deviceid, devicename and userdeviceid must be
 * set before the method that sends them. Six methods report through the same open/close listener,
 * so a callback alone does not say which request finished.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.entity.AuthorInfo;
import com.hh.smarthome.entity.DeviceInfo;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;

import java.util.List;

import org.json.JSONObject;

public class DeviceControl {

	private final static String TAG = "DeviceControl";
	/**
	 * Receives only the results of doControl.
	 */
	private OnLoadCompleteListener mOnLoadCompleteListener;
	/**
	 * Shared by doAllControl, doupdateDevicenNameControl, doUnboundControl, doIfPowerControl,
	 * doFirstBindControl and doShareControl; with two of these in flight, the callbacks cannot be
	 * told apart.
	 */
	private OnOpenOrCloseListener mOnOpenOrCloseListener;
	private OnDeviceDetailListener mOnDeviceDetailListener;
	private OnAuthorListener mOnAuthorListener;
	/**
	 * Set only by the two-argument constructor; read by the detail, rename, authorisation,
	 * unbind-authorisation and unbind requests.
	 */
	private String deviceid;
	/**
	 * Sent by doupdateDevicenNameControl, so setDevicename must run before it.
	 */
	private String devicename;
	/**
	 * Sent by doUnboundAuthorControl, so setUserdeviceid must run before it.
	 */
	private String userdeviceid;
	/**
	 * Passed to every request and to VolleyTool to reach the queue; doFirstBindControl also shows
	 * a Toast with it.
	 */
	private Context context;
	
	/**
	 * onComplete gets the parsed list; onCompleteFaild gets a numeric code and a message.
	 */
	public interface OnLoadCompleteListener {

		public void onComplete(List<MonitorInfo> monitorInfo);
		public void onCompleteFaild(int code,String errormsg);
	}
	
	/**
	 * Each callback gets true only when both response flags are true; on failure,
	 * onLoadAuthorComplete gets a null list.
	 */
	public interface OnAuthorListener{
		public void onLoadAuthorComplete(List<AuthorInfo> authorInfo,boolean flag);
		public void unboundAuthorComplete(boolean flag);
	}
	
	/**
	 * One boolean result, true only when both response flags are true; it is false for a server
	 * refusal and for a network error alike.
	 */
	public interface OnOpenOrCloseListener {
		public void onComplete(boolean flag);
	}
	
	public interface OnDeviceDetailListener {
		/**
		 * deviceInfo is null whenever flag is false.
		 */
		public void onComplete(DeviceInfo deviceInfo,boolean flag);
		
	}

	public DeviceControl(Context context,String deviceid){
		this.context = context;
		this.deviceid = deviceid;
	}
	
	/**
	 * deviceid stays null here; doControl, doAllControl, doIfPowerControl, doFirstBindControl and
	 * doShareControl do not read that field.
	 */
	public DeviceControl(Context context){
		this.context = context;
	}
	
	public void setOnLoadCompleteListener(
			OnLoadCompleteListener mOnLoadCompleteListener) {
		this.mOnLoadCompleteListener = mOnLoadCompleteListener;
	}

	public void setOnOpenOrCloseListener(
			OnOpenOrCloseListener mOnOpenOrCloseListener) {
		this.mOnOpenOrCloseListener = mOnOpenOrCloseListener;
	}
	
	public void setOnDeviceDetailListener(
			OnDeviceDetailListener mOnDeviceDetailListener) {
		this.mOnDeviceDetailListener = mOnDeviceDetailListener;
	}
	
	public void setOnAuthorListener(
			OnAuthorListener mOnAuthorListener) {
		this.mOnAuthorListener = mOnAuthorListener;
	}

	
	/**
	 * Posts to getDeviceList with user id, phone and city; no device id is sent.
	 */
	public void doControl(){
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("city", SmartHomeApplication.getInstance().getCity());
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"getDeviceList",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						// Both static flags are read only after getInstance has been given this
						// response, so that call must come first.
						if(ResponseResult.success&&ResponseResult.isvalid){
							// If the response has no datalist array, getJSONArray throws, the
							// catch below prints it, and no listener is called.
							List<MonitorInfo> monitorInfo = ResponseResult.createMonitorList(response.getJSONArray("datalist"));
							if(mOnLoadCompleteListener!=null)
								mOnLoadCompleteListener.onComplete(monitorInfo);
						}else{
							// The failure code comes from parsing the isvalid text, for example
							// "3" gives 3; text that is not an integer throws
							// NumberFormatException, so no callback is made.
							if(mOnLoadCompleteListener!=null)
								mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(response.getString("isvalid")), response.getString("msg"));
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG,error.toString());
					// Any Volley error is reported as code 404, with error.getMessage(), which may
					// be null.
					if(mOnLoadCompleteListener!=null)
						mOnLoadCompleteListener.onCompleteFaild(404, error.getMessage());
				}
				
			},json);
			// The tag lets the queue cancel every request tagged with TAG at once through
			// cancelAll.
			jsonObjectRequest.setTag(TAG);
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			// A failure while building the body is only printed; no listener is told.
			e.printStackTrace();
		}
		
	}
	/**
	 * 一键开机设备
	 * @param isPower  true 开机；false 关机
	 */
	public void doAllControl(final boolean isPower){
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			// isPower true sends the string "1", and false sends "2".
			if(isPower){
				json.put("ifpower", "1");
			}else{
				json.put("ifpower", "2");
			}
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"allIfPower",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					// This handler has no try block, unlike the others, so an exception here is
					// not caught in this method.
					ResponseResult.getInstance(response);
					if(ResponseResult.success&&ResponseResult.isvalid){
						if(mOnOpenOrCloseListener!=null)
							mOnOpenOrCloseListener.onComplete(true);
					}else{
						if(mOnOpenOrCloseListener!=null)
							mOnOpenOrCloseListener.onComplete(false);
					}
					
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if(mOnOpenOrCloseListener!=null)
						mOnOpenOrCloseListener.onComplete(false);
				}
				
			},json);
			jsonObjectRequest.setTag(TAG);
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Posts deviceid to deviceInfo; on success, creatDeviceInfo reads the whole response rather
	 * than a datalist array.
	 */
	public void doDeviceDetailControl(){
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("deviceid", deviceid);
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"deviceInfo",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						if(ResponseResult.success&&ResponseResult.isvalid){
							DeviceInfo deviceInfo = ResponseResult.creatDeviceInfo(response);
							if(mOnDeviceDetailListener!=null)
								mOnDeviceDetailListener.onComplete(deviceInfo,true);
						}else{
							if(mOnDeviceDetailListener!=null)
								mOnDeviceDetailListener.onComplete(null,false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}
				
			},json);
			jsonObjectRequest.setTag(TAG);
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	
	/**
	 * Renames the device given by deviceid to the devicename field, and reports through the shared
	 * open/close listener.
	 */
	public void doupdateDevicenNameControl(){
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("deviceid", deviceid);
			json.put("devicename", devicename);
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"updateDeviceName",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						if(ResponseResult.success&&ResponseResult.isvalid){
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(true);
						}else{
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if(mOnOpenOrCloseListener!=null)
						mOnOpenOrCloseListener.onComplete(false);
				}
				
			},json);
			jsonObjectRequest.setTag(TAG);
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 授权管理
	 */
	public void doAuthorControl(){
		try {
			// Asks toAuthorization for the grants on deviceid; createAuthorInfoList then reads the
			// whole response.
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("deviceid", deviceid);
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"toAuthorization",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						if(ResponseResult.success&&ResponseResult.isvalid){
							List<AuthorInfo> infoList = ResponseResult.createAuthorInfoList(response);
							if(mOnAuthorListener!=null)
								mOnAuthorListener.onLoadAuthorComplete(infoList,true);
						}else{
							if(mOnAuthorListener!=null)
								mOnAuthorListener.onLoadAuthorComplete(null,false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if(mOnAuthorListener !=null)
						mOnAuthorListener.onLoadAuthorComplete(null,false);
				}
				
			},json);
			jsonObjectRequest.setTag(TAG);
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public String getUserdeviceid() {
		return userdeviceid;
	}

	public void setUserdeviceid(String userdeviceid) {
		this.userdeviceid = userdeviceid;
	}
	
	/**
	 * Revokes one grant, identified by the deviceid and userdeviceid fields. The result goes to
	 * unboundAuthorComplete on the same listener as doAuthorControl.
	 */
	public void doUnboundAuthorControl(){
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("deviceid", deviceid);
			json.put("userdeviceid", userdeviceid);
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"relieveAuthorization",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						if(ResponseResult.success&&ResponseResult.isvalid){
							if(mOnAuthorListener!=null)
								mOnAuthorListener.unboundAuthorComplete(true);
						}else{
							if(mOnAuthorListener!=null)
								mOnAuthorListener.unboundAuthorComplete(false);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if(mOnAuthorListener !=null)
						mOnAuthorListener.unboundAuthorComplete(false);
				}
				
			},json);
			jsonObjectRequest.setTag(TAG);
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 解除绑定设备
	 */
	public void doUnboundControl(){
		// Removes the binding of deviceid to this user through removeBind.
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("deviceid", deviceid);
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"removeBind",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						if(ResponseResult.success&&ResponseResult.isvalid){
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(true);
						}else{
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if(mOnOpenOrCloseListener!=null)
						mOnOpenOrCloseListener.onComplete(false);
				}
				
			},json);
			jsonObjectRequest.setTag(TAG);
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 设置设备状态
	 */
	public void doIfPowerControl(String ctrldeviceid,final int ifpower){
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			// The target device comes from the argument, not the field, and ifpower is put as an
			// int, whereas doAllControl sends the strings "1" or "2".
			json.put("deviceid", ctrldeviceid);
			json.put("ifpower", ifpower);
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"ifPower",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						if(ResponseResult.success&&ResponseResult.isvalid){
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(true);
						}else{
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if(mOnOpenOrCloseListener!=null)
						mOnOpenOrCloseListener.onComplete(false);
				}
				
			},json);
			// Tagged "PowerControl", not TAG, so cancelling by TAG leaves this request, the
			// first-bind request and the share request queued.
			jsonObjectRequest.setTag("PowerControl");
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 首次绑定设备
	 * @param city 城市名称
	 */
	public void doFirstBindControl(String deviceid,String city){
		try {
			JSONObject json = new JSONObject();
			json.put("userid", SmartHomeApplication.getInstance().getUserid());
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			// The deviceid parameter hides the field; the field stays unchanged.
			json.put("deviceid", deviceid);
			// Sent under cityname, whereas doControl sends the application city under city.
			json.put("cityname", city);
			
			Log.i(TAG,"Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"firstBinding",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						if(ResponseResult.success&&ResponseResult.isvalid){
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(true);
						}else{
							if(mOnOpenOrCloseListener!=null){
								mOnOpenOrCloseListener.onComplete(false);
								// The Toast shows both flags after the failure callback, and only
								// when a listener is set.
								Toast.makeText(context, "success ="+ResponseResult.success
										+"   isvalid = "+ResponseResult.isvalid, Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if(mOnOpenOrCloseListener!=null)
						mOnOpenOrCloseListener.onComplete(false);
				}
				
			},json);
			jsonObjectRequest.setTag("PowerControl");
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 通过扫描结果添加共享设备
	 * @param rewresult 含 deviceid 和 userid 的 JSON 文本
	 */
	public void doShareControl(String rewresult){
		try {
			// rewresult must be JSON with string deviceid and userid; invalid text or a missing
			// key throws JSONException, which the outer catch handles.
			JSONObject userInfo = new JSONObject(rewresult);
			String deviceid =  userInfo.getString("deviceid");
			String userid =  userInfo.getString("userid");
			JSONObject json = new JSONObject();
			json.put("secret","YOUR_API_SECRET");
			json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
			json.put("deviceid", deviceid);
			// The user id comes from the scanned text, not from SmartHomeApplication, and it is
			// put last.
			json.put("userid", userid);
			
			Log.i(TAG,"addDeviceByQRcode Request ="+json.toString());
			
			JsonObjectPostRequest jsonObjectRequest  = new JsonObjectPostRequest(
					context,"addDeviceByQRcode",new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG,"response ="+response.toString());
					try {
						ResponseResult.getInstance(response);
						if(ResponseResult.success&&ResponseResult.isvalid){
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(true);
						}else{
							if(mOnOpenOrCloseListener!=null)
								mOnOpenOrCloseListener.onComplete(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if(mOnOpenOrCloseListener!=null)
						mOnOpenOrCloseListener.onComplete(false);
				}
				
			},json);
			jsonObjectRequest.setTag("PowerControl");
			VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
			// Only this method reports a body-building failure, sending false to the listener.
			if(mOnOpenOrCloseListener!=null)
				mOnOpenOrCloseListener.onComplete(false);
		}
		
	}
	
}
