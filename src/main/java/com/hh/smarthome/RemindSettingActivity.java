/*
 * Shows three reminder switches, for receiving, sound and vibration, loaded through RemindControl
 * on each resume. onComplete keeps the loaded RemindInfo and sets each switch from it. After that,
 * flipping a switch writes 1 or 0 into the matching field and sends the whole object back through
 * doUpdateControl. The update and failure callbacks do nothing, so the switches show the user's
 * choice whether or not the save succeeded.
 */
package com.hh.smarthome;

import android.os.Bundle;

import com.hh.smarthome.control.RemindControl;
import com.hh.smarthome.entity.RemindInfo;
import com.zcw.togglebutton.ToggleButton;

/**
 * @ClassName: RemindSettingActivity
 * @Description:消息提醒设置界面
 */
public class RemindSettingActivity extends SuperActivity implements RemindControl.OnLoadCompleteListener {
	private ToggleButton receive;
	private ToggleButton sound;
	private ToggleButton vibration;
	
	/**
	 * Shared by the three toggle listeners, which change and resend this one object, so each
	 * update carries the latest value of all three fields.
	 */
	private RemindInfo remindInfo;
	private RemindControl remindControl;
	
	/* (non-Javadoc)
	 * @see com.hh.smarthome.SuperActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.remindsetting);
		onVisibleTitle(true);
		setTitleText(R.string.remindSeting);
		receive = (ToggleButton) findViewById(R.id.receive);
		sound = (ToggleButton) findViewById(R.id.sound);
		vibration = (ToggleButton) findViewById(R.id.vibration);
		
		remindControl = new RemindControl(this);
		remindControl.setOnLoadCompleteListener(this);
		
		receive.setOnToggleChanged(new ToggleButton.OnToggleChanged() {			
			@Override
			public void onToggle(boolean on) {
				// remindInfo stays null until onComplete runs: a toggle before the load sends nothing.
				if(remindInfo == null){
					return;
				}
				if(on){	
					// 1 turns receiving on and 0 turns it off; the full RemindInfo is sent, not
					// just this field.
					remindInfo.setAcceptance(1);
					remindControl.doUpdateControl(remindInfo);
				}else{
					remindInfo.setAcceptance(0);
					remindControl.doUpdateControl(remindInfo);
				}
			}
		});
		sound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {			
			@Override
			public void onToggle(boolean on) {
				if(remindInfo == null){
					return;
				}
				if(on){	
					remindInfo.setVoice(1);
					remindControl.doUpdateControl(remindInfo);
				}else{
					remindInfo.setVoice(0);
					remindControl.doUpdateControl(remindInfo);
				}
			}
		});
		vibration.setOnToggleChanged(new ToggleButton.OnToggleChanged() {			
			@Override
			public void onToggle(boolean on) {
				if(remindInfo == null){
					return;
				}
				if(on){	
					remindInfo.setShake(1);
					remindControl.doUpdateControl(remindInfo);
				}else{
					remindInfo.setShake(0);
					remindControl.doUpdateControl(remindInfo);
				}
			}
		});		
	}

	/* (non-Javadoc)
	 * @see com.hh.smarthome.SuperActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads, and onComplete replaces remindInfo with the newly loaded object.
		remindControl.doControl();
	}

	/* (non-Javadoc)
	 * @see com.hh.smarthome.SuperActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onComplete(RemindInfo remindInfo) {
		this.remindInfo = remindInfo;
		// Each switch follows its loaded flag: false turns it off, true turns it on.
		if(!remindInfo.isAcceptance()){
			receive.toggleOff();
		}else{
			receive.toggleOn();
		}
		
		if(!remindInfo.isVoice()){
			sound.toggleOff();
		}else{
			sound.toggleOn();
		}
		
		if(!remindInfo.isShake()){
			vibration.toggleOff();
		}else{
			vibration.toggleOn();
		}
	}

	@Override
	public void onCompleteFaild(int code, String msg) {
		
	}

	@Override
	public void onUpdateComplete(boolean isSuccess) {
		
	}

}
