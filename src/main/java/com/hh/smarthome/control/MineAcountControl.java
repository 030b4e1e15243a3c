/*
 * Reads and updates the signed-in user's account through four server calls: profile fetch,
 * nickname change, address change and avatar upload. Each doXxx method builds a JSON body with the
 * user id and phone number from the application singleton, adds its own field, and queues a tagged
 * POST with anonymous success and error callbacks. Profile and avatar results go to
 * OnLoadInfomationCompleteListener as a boolean plus strings. Nickname and address results go to
 * OnLoadCompleteListener, which also receives failure codes. The nickname and address that are
 * sent are whatever setNickname and setAddress stored beforehand, so those setters must be called
 * first.
 */
package com.hh.smarthome.control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.CompressImageUtil;
import com.hh.smarthome.util.ResponseResult;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class MineAcountControl {
    /**
     * This value is both the log tag and the Volley tag of all four request kinds, so cancelAll
     * with it drops every pending account request at once.
     */
    private static final String TAG = "CustomerControl";
    private Context context;
    /**
     * doUpdateNicknameControl sends this value. Until setNickname is called it is null, and
     * JSONObject.put with a null value removes the key, so the body then carries no nickname.
     */
    private String nickname;
    private OnLoadInfomationCompleteListener mOnLoadInfomationCompleteListener;
    private OnLoadCompleteListener mOnLoadCompleteListener;
    /**
     * doUpdateAddressControl sends this value. It follows the same null rule as nickname: when
     * null, the "address" key is left out of the body.
     */
    private String address;

    public MineAcountControl(Context context) {
        this.context = context;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        this.mOnLoadCompleteListener = onLoadCompleteListener;
    }

    public void setOnLoadInfomationCompleteListener(OnLoadInfomationCompleteListener onLoadInfomationCompleteListener) {
        this.mOnLoadInfomationCompleteListener = onLoadInfomationCompleteListener;
    }

    public void doMyInfomationControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_API_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());

            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "getMyInformation", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    boolean isvalid = false;
                    JSONObject json;
                    Log.i(TAG, "response =" + jsonObject.toString());
                    try {
                        ResponseResult.getInstance(jsonObject);
                        // isvalid becomes true only here. The else branch and the error listener
                        // pass false with four nulls, so a listener can tell failure only from the
                        // flag.
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            isvalid = ResponseResult.isvalid;
                            // Profile fields are nested inside a "data" object. A missing field
                            // throws, the exception is caught below, and no callback runs.
                            json = jsonObject.getJSONObject("data");
                            if (mOnLoadInfomationCompleteListener != null) {
                                mOnLoadInfomationCompleteListener.onInfomationComplete(isvalid, json.getString("headpicture"),
                                        json.getString("phonenum"), json.getString("address"), json.getString("nickname"));
                            }
                        } else {
                            if (mOnLoadInfomationCompleteListener != null) {
                                mOnLoadInfomationCompleteListener.onInfomationComplete(isvalid, null, null, null, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (mOnLoadInfomationCompleteListener != null) {
                        mOnLoadInfomationCompleteListener.onInfomationComplete(false, null, null, null, null);
                    }
                }
            }, json);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doUpdateNicknameControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_API_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("nickname", nickname);
            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "updateNickName", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    boolean isvalid = false;
                    Log.i(TAG, "response =" + jsonObject.toString());
                    try {
                        ResponseResult.getInstance(jsonObject);
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            isvalid = ResponseResult.isvalid;
                            if (mOnLoadCompleteListener != null) {
                                mOnLoadCompleteListener.onUpdateNicknameComplete(isvalid);
                            }
                        } else {
                            if (mOnLoadCompleteListener != null) {
                                // On rejection the server's isvalid text, parsed as an int, and
                                // its msg are forwarded. If that text cannot be parsed, the
                                // exception is caught and the listener hears nothing.
                                mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(jsonObject.getString("isvalid")), jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (mOnLoadCompleteListener != null) {
                        // 404 is passed for every transport failure of the nickname update,
                        // together with Volley's message.
                        mOnLoadCompleteListener.onCompleteFaild(404, volleyError.getMessage());
                    }
                }
            }, json);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doUpdateAddressControl() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_API_SECRET");
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            json.put("address", address);
            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "updateAddress", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    boolean isvalid = false;
                    Log.i(TAG, "response =" + jsonObject.toString());
                    try {
                        ResponseResult.getInstance(jsonObject);
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            isvalid = ResponseResult.isvalid;
                            if (mOnLoadCompleteListener != null) {
                                // This mirrors the nickname path, but success goes to
                                // onUpdateAddressComplete, while failures share onCompleteFaild.
                                mOnLoadCompleteListener.onUpdateAddressComplete(isvalid);
                            }
                        } else {
                            if (mOnLoadCompleteListener != null) {
                                mOnLoadCompleteListener.onCompleteFaild(Integer.valueOf(jsonObject.getString("isvalid")), jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (mOnLoadCompleteListener != null) {
                        // Address transport failures are also reported as 404, so the listener
                        // cannot tell from the code alone which update failed.
                        mOnLoadCompleteListener.onCompleteFaild(404, volleyError.getMessage());
                    }
                }
            }, json);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void doUploadAvatarControl(String path) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", SmartHomeApplication.getInstance().getUserid());
            json.put("secret", "YOUR_API_SECRET");
            // The image at path is compressed before the body is finished. If compression throws,
            // the catch at the end skips the request and no listener is told.
            byte[] buffer = CompressImageUtil.getimage(path);
            json.put("phonenum", SmartHomeApplication.getInstance().getPhonenum());
            // The compressed bytes travel inline in the JSON body as a Base64 string, and the log
            // line below prints them in full.
            json.put("headpicture", Base64.encode(buffer));
            Log.i(TAG, "Request =" + json.toString());

            JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(context, "updateHeadPicture", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    boolean isvalid = false;
                    Log.i(TAG, "response =" + jsonObject.toString());
                    try {
                        ResponseResult.getInstance(jsonObject);
                        if (ResponseResult.success && ResponseResult.isvalid) {
                            isvalid = ResponseResult.isvalid;
                            if (mOnLoadInfomationCompleteListener != null) {
                                // The new picture's address comes from the reply's top-level "url"
                                // field. If it is absent, the exception is caught and no callback
                                // runs.
                                mOnLoadInfomationCompleteListener.onUploadAvatarComplete(isvalid, jsonObject.getString("url"));
                            }
                        } else {
                            if (mOnLoadInfomationCompleteListener != null) {
                                mOnLoadInfomationCompleteListener.onUploadAvatarComplete(isvalid, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (mOnLoadInfomationCompleteListener != null) {
                        // A transport error looks the same to the listener as a rejected upload:
                        // false with a null url.
                        mOnLoadInfomationCompleteListener.onUploadAvatarComplete(false, null);
                    }
                }
            }, json);
            jsonObjectRequest.setTag(TAG);
            VolleyTool.getInstance(context).getmRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public interface OnLoadCompleteListener {
        public void onUpdateNicknameComplete(boolean isvalid);

        public void onUpdateAddressComplete(boolean isvalid);

        public void onCompleteFaild(int isvalid, String msg);
    }

    public interface OnLoadInfomationCompleteListener {
        /**
         * This interface has no failure method. Both calls signal failure by isvalid false and
         * null strings.
         */
        public void onUploadAvatarComplete(boolean isvalid, String url);

        public void onInfomationComplete(boolean isvalid, String headPicture, String phoneNum, String address, String nickname);
    }
}
