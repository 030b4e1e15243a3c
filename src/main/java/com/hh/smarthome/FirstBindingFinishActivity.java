/*
 * Last step of first binding. The user must have a city, either taken from the application or
 * picked in CityListAct, before Bind sends the device ID and city through DeviceControl. A
 * progress dialog covers the request. The result callback, posted to the UI thread, either closes
 * the screen or shows an error toast.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.control.DeviceControl;

/**
 * 初次绑定
 */
public class FirstBindingFinishActivity extends SuperActivity implements View.OnClickListener,DeviceControl.OnOpenOrCloseListener {

	private TextView binding;

	private String city;

	private TextView cityList;

	private DeviceControl deviceControl;

	private String deviceid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.firstbindfinishact);
		onVisibleTitle(false);
		deviceid = getIntent().getExtras().getString("deviceid");
		// A city already known to the application hides the picker; a null city shows it.
		city = app.getCity();
		setTitleText(R.string.firstbind);
		cityList = (TextView) findViewById(R.id.cityList);
		if(city != null){
			cityList.setVisibility(View.GONE);
		}else{
			cityList.setVisibility(View.VISIBLE);
		}
		binding = (TextView) findViewById(R.id.binding);
		binding.setOnClickListener(this);
		deviceControl = new DeviceControl(this);
		deviceControl.setOnOpenOrCloseListener(this);
		cityList.setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cityList:
				Intent intent = new Intent(this, CityListAct.class);
				startActivityForResult(intent, 1101);
				break;
			case R.id.binding:
				// An empty string counts as no city, the same as null.
				if(city == null || city.length() == 0){
					Toast.makeText(this, "请定位或者选择城市后再操作", Toast.LENGTH_LONG).show();
					return;
				}
				showProcessDialog();
				deviceControl.doFirstBindControl(deviceid,city);
				break;
			default:
				break;
		}
	}

	@Override
	public void onComplete(final boolean isSuccess) {
		// Skips the UI work if the activity is already closing, because the callback can arrive
		// after the user leaves.
		if (!isFinishing()) {
			// The dialog and toast work is posted to the UI thread, so it runs correctly whichever
			// thread delivers the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProcessDialog();
					if(isSuccess){
						finish();
					}else{
						Toast.makeText(FirstBindingFinishActivity.this, "捆绑错误", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1101 with data is accepted, and the chosen city is read from the "city"
		// extra; any other result leaves city unchanged.
		if (data != null && resultCode == 1101) {
			city = data.getStringExtra("city");
			cityList.setText(city);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
