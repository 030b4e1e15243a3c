/*
 * Logs in with a phone number and a verification code. The get-code button starts a TimeButton
 * countdown and posts the phone number to "getValidCode", filling the code field from the reply.
 * Login posts the phone, code and channel ID to "isLogin". On a valid reply the user ID, phone,
 * head picture and nickname are stored on SmartHomeApplication, the phone and code are saved, and
 * MonitoringDeviceAct replaces this screen. The auto-login checkbox is saved on every change and
 * decides whether the saved code is prefilled.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.http.JsonObjectPostRequest;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.ResponseResult;
import com.hh.smarthome.view.TimeButton;

import org.json.JSONObject;

/**
 * @功能：登录
 */
public class LoginActivity extends SuperActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/** 用户名 */
	private EditText user_name;
	/** 获取验证码 */
	private TimeButton getauthor;
	/** 验证码 */
	private EditText authorcode;
	/** 登录按钮 */
	private Button login;

	/**
	 * Its checked state mirrors the stored auto-login flag and is written back in
	 * onCheckedChanged.
	 */
	private CheckBox isAutoLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.act_login);
		onVisibleTitle(false);
		user_name = (EditText) findViewById(R.id.user_name);
		getauthor = (TimeButton) findViewById(R.id.getauthor);
		authorcode = (EditText) findViewById(R.id.authorcode);
		isAutoLogin = (CheckBox) findViewById(R.id.isAutoLogin);
		// Read before setChecked; the change listener is attached only afterwards, so setting the
		// initial state does not write the flag back.
		boolean isLogin = SmartHomeApplication.getInstance().isAutoLogin(this);
		login = (Button) findViewById(R.id.login);
		user_name.setText(SmartHomeApplication.getInstance().getUserName(this));
		// The saved code is prefilled only when auto-login is on, while the phone number is always
		// restored.
		if (isLogin) {
			authorcode.setText(SmartHomeApplication.getInstance().getAuthorCode(
					this));
		}
		isAutoLogin.setChecked(isLogin);
		getauthor.setOnClickListener(this);
		login.setOnClickListener(this);
		isAutoLogin.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown button together with the activity.
		getauthor.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.getauthor:
				doGetAuthorCode(); // 获取验证码
				break;
			case R.id.login:
				doLogin(); // 登陆操作
				break;
			default:
				break;
		}

	}

	/** 获取验证码 */
	private void doGetAuthorCode() {
		try {
			String phone = user_name.getText().toString();
			// Only emptiness is checked here; the number's format is not validated.
			if (phone.length() <= 0) {
				Toast.makeText(this, R.string.user_empty, Toast.LENGTH_LONG).show();
				return;
			}
			// The countdown starts before the request is sent, so it runs even if the request
			// later fails.
			getauthor.onStart();
			JSONObject json = new JSONObject();
			json.put("phonenum", phone);
			json.put("secret", "YOUR_API_SECRET");
			JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(this,
					"getValidCode", new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {

								// Loads the reply into ResponseResult's static flags; success and
								// isvalid must both be true before the code field is filled.
								ResponseResult.getInstance(response);
								if (ResponseResult.success && ResponseResult.isvalid) {
									authorcode.setText(response.getString("validcode"));
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("LoginAct", error.toString());
						}
					}, json);

			// Tagging with the component name marks this screen's requests on the shared Volley
			// queue.
			jsonObjectRequest.setTag(getComponentName());
			VolleyTool.getInstance(this).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 登录操作 */
	private void doLogin() {
		try {
			final String validcode = authorcode.getText().toString();
			final String phone = user_name.getText().toString();
			String channel_id = SmartHomeApplication.getInstance().getChannelId(this);
			if (phone.length() <= 0) {
				Toast.makeText(this, R.string.user_empty, Toast.LENGTH_LONG).show();
				return;
			}
			if (validcode.length() <= 0) {
				Toast.makeText(this, R.string.author_empty, Toast.LENGTH_LONG).show();
				return;
			}

			// An empty channel ID means the app data is not ready yet, so login is refused until
			// it is set.
			if (channel_id.length() <= 0) {
				Toast.makeText(this, "应用数据初始化中，请稍等。。。", Toast.LENGTH_LONG).show();
				return;
			}

			// Shown before the request; it is dismissed on both the reply path and the error path.
			showProcessDialog();
			JSONObject json = new JSONObject();
			json.put("phonenum", phone);
			json.put("validcode", validcode);
			json.put("secret", "YOUR_API_SECRET");
			json.put("channelid", channel_id);
			// "device" is sent as the fixed value 1 with every login.
			json.put("device", 1);
			JsonObjectPostRequest jsonObjectRequest = new JsonObjectPostRequest(this,
					"isLogin", new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("LoginAct", response.toString());
							try {
								ResponseResult.getInstance(response);
								if (ResponseResult.success && ResponseResult.isvalid) {
									// getString throws if a field is missing, and the catch then
									// skips the remaining setters and the navigation; setters that
									// already ran stay applied.
									SmartHomeApplication.getInstance().setLogin(true);
									SmartHomeApplication.getInstance().setUserid(response.getString("userid"));
									SmartHomeApplication.getInstance().setPhonenum(phone);
									SmartHomeApplication.getInstance().setHeadpicture(response.getString("headpicture"));
									SmartHomeApplication.getInstance().setNickname(response.getString("nickname"));
									SmartHomeApplication.getInstance().setUserName(phone,LoginActivity.this);
									SmartHomeApplication.getInstance().setAuthorCode(validcode,LoginActivity.this);
									startActivity(new Intent(LoginActivity.this, MonitoringDeviceAct.class));
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						// Runs after the try/catch, so the dialog closes whether or not parsing
						// succeeded.
						dismissProcessDialog();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("LoginAct", error.toString());
							dismissProcessDialog();
						}
					}, json);
			jsonObjectRequest.setTag(getComponentName());
			VolleyTool.getInstance(this).getmRequestQueue().add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag is saved as soon as the box changes, even if login never completes.
		SmartHomeApplication.getInstance().setAutoLogin(isChecked, this);
	}
}
