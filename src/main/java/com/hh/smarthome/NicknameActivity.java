/*
 * Lets the user edit the account nickname, starting from the nickname passed in the launching
 * Intent. Tapping save sends the text through MineAcountControl unless it is blank. A successful
 * update closes the screen, and MineAcountActivity then reloads and shows the new name; a failure
 * shows a toast and keeps the screen open.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.control.MineAcountControl;

/**
 * @ClassName: NicknameActivity
 * @Description:编辑修改昵称界面
 */
public class NicknameActivity extends SuperActivity implements View.OnClickListener,
		MineAcountControl.OnLoadCompleteListener {

	private EditText device_name;
	private TextView dosave;
	private MineAcountControl mMineAcountControl;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hh.smarthome.SuperActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.devicenamemgract);
		onVisibleTitle(true);
		// Expects an Intent with extras, as MineAcountActivity supplies; the value is the text
		// that screen showed.
		String nickname = getIntent().getExtras().getString("nickname");
		setTitleText(getResources().getString(R.string.nickname));

		// 初始化数据对象
		mMineAcountControl = new MineAcountControl(this);
		mMineAcountControl.setOnLoadCompleteListener(this);

		device_name = (EditText) findViewById(R.id.device_name);
		device_name.setText(nickname);
		dosave = (TextView) findViewById(R.id.dosave);
		device_name.setOnClickListener(this);
		dosave.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hh.smarthome.SuperActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hh.smarthome.SuperActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dosave:
			String nickname = device_name.getText().toString();
			// Text of spaces alone counts as empty, e.g. "  " trims to length 0 and shows the
			// toast; the untrimmed text is what gets saved.
			if (nickname == null || nickname.trim().length() <= 0) {
				Toast.makeText(this, R.string.input_empty, Toast.LENGTH_LONG).show();
				return;
			} else {
				// 账户昵称
				mMineAcountControl.setNickname(nickname);
				mMineAcountControl.doUpdateNicknameControl();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdateAddressComplete(boolean isSuccess) {
	}

	@Override
	public void onUpdateNicknameComplete(boolean isSuccess) {
		if (isSuccess) {
			finish();
		}
	}

	@Override
	public void onCompleteFaild(int code, String msg) {
		Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
	}

}
