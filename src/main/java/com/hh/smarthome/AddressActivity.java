/*
 * Lets the user edit an address in a single text field, prefilled from the launching intent's
 * address extra, and saves it through MineAcountControl. A blank entry shows an error toast
 * instead of saving. A failed save also shows a toast, and a successful save closes the screen.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.control.MineAcountControl;

/**
 * 
 * @todo 地址管理
 */
public class AddressActivity extends SuperActivity implements View.OnClickListener, MineAcountControl.OnLoadCompleteListener {
	
	private EditText device_name;
	private TextView dosave;
	private MineAcountControl mMineAcountControl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.devicenamemgract);
		onVisibleTitle(true);
		// The launching intent must carry extras, or getExtras() returns null here.
		String address = getIntent().getExtras().getString("address");
		setTitleText(getResources().getString(R.string.address));
		mMineAcountControl = new MineAcountControl(this);
		mMineAcountControl.setOnLoadCompleteListener(this);
		device_name  = (EditText) findViewById(R.id.device_name);
		device_name.setText(address);
		dosave = (TextView) findViewById(R.id.dosave);
		device_name.setOnClickListener(this);
		dosave.setOnClickListener(this);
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
		case R.id.dosave:
			String address = device_name.getText().toString();
			// Because of trim(), whitespace-only input such as three spaces counts as empty, but
			// the untrimmed text is what gets saved.
			if(address != null && address.trim().length() > 0) {
				// The order matters here: doUpdateAddressControl takes no argument, so the value
				// has to be stored on the control before the call.
				mMineAcountControl.setAddress(address);
				mMineAcountControl.doUpdateAddressControl();
			} else {
				Toast.makeText(this, R.string.input_empty, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onCompleteFaild(int code, String msg) {
		Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onUpdateNicknameComplete(boolean isSuccess) {
	}

	@Override
	public void onUpdateAddressComplete(boolean isSuccess) {
		if (isSuccess) {
			finish();
		}
	}

}
