/*
 * Timer settings for the device given by the "deviceid" extra. Each onResume asks TimerInfoControl
 * to load the timers, and onComplete fills the list, the automatic-timer box and the seven weekday
 * boxes from the returned TimingInfo. Clicks go back through the control: the auto box switches
 * automatic timing, a weekday box saves the repeat days, and the add button opens
 * AddTimerActivity. A successful delete reloads the list, and a load failure shows the server
 * message as a toast.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.adapter.TimerInfoAdapter;
import com.hh.smarthome.control.TimerInfoControl;
import com.hh.smarthome.entity.TimingInfo;

/**
 * 
 * @todo 定时信息界面：定时列表、自动定时开关、重复日
 */
public class TimerInfoActivity extends SuperActivity implements View.OnClickListener, TimerInfoControl.OnLoadCompleteListener {

	private String deviceid;
	private TimerInfoControl timerInfoControl;
	private TimerInfoAdapter timerInfoAdapter;

	/** 定时列表 */
	private ListView timer_list;

	/** 自动定时 */
	private CheckBox timer_auto;

	/** 重复日：周一至周日 */
	private CheckBox[] weekBoxes = new CheckBox[7];

	/** 添加定时 */
	private TextView timer_add;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.timerinfoact);
		onVisibleTitle(true);
		setTitleText("定时");
		deviceid = getIntent().getExtras().getString("deviceid");
		timerInfoControl = new TimerInfoControl(this, deviceid);
		timerInfoControl.setOnLoadCompleteListener(this);
		timer_list = (ListView) findViewById(R.id.timer_list);
		timer_auto = (CheckBox) findViewById(R.id.timer_auto);
		timer_add = (TextView) findViewById(R.id.timer_add);
		int[] weekIds = { R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7 };
		for (int i = 0; i < weekIds.length; i++) {
			weekBoxes[i] = (CheckBox) findViewById(weekIds[i]);
			weekBoxes[i].setOnClickListener(this);
		}
		timer_auto.setOnClickListener(this);
		timer_add.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume, not onCreate, also refreshes the list when the user comes back from
		// AddTimerActivity.
		timerInfoControl.doControl();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timer_auto:
			timerInfoControl.doOpenTimerControl(timer_auto.isChecked());
			break;
		case R.id.timer_add:
			Intent intent = new Intent(TimerInfoActivity.this, AddTimerActivity.class);
			intent.putExtra("deviceid", deviceid);
			startActivity(intent);
			break;
		// Only the weekday boxes reach this branch, since they are the only other views given this
		// listener. Each click sends all seven states, not just the box that changed.
		default:
			// 重复日：第 n 天选中时放 n，否则放 0，与 TimingInfo.getWeeks 相同
			int[] weeks = new int[7];
			for (int i = 0; i < weekBoxes.length; i++) {
				weeks[i] = weekBoxes[i].isChecked() ? i + 1 : 0;
			}
			timerInfoControl.doSaveWeekControl(weeks);
			break;
		}
	}

	@Override
	public void onComplete(TimingInfo timingInfo) {
		// The adapter is built on the first load and only given new data afterwards, so later
		// reloads keep the same adapter on the list.
		if (timerInfoAdapter == null) {
			timerInfoAdapter = new TimerInfoAdapter(this, timerInfoControl, timingInfo);
			timer_list.setAdapter(timerInfoAdapter);
		} else {
			timerInfoAdapter.notifyDataSetChanged(timingInfo);
		}
		timer_auto.setChecked(timingInfo.getIsautomatic());
		int[] weeks = timingInfo.getWeeks();
		for (int i = 0; i < weekBoxes.length; i++) {
			// Example: weeks {1,0,3,0,0,0,0} checks the first and third boxes and clears the rest;
			// any nonzero value counts as selected.
			weekBoxes[i].setChecked(weeks[i] != 0);
		}
	}

	@Override
	public void doOpened(boolean isGood) {
	}

	/**
	 * 删除成功后重新加载列表
	 */
	@Override
	public void doDeleteTimer(boolean isGood) {
		if (isGood) {
			timerInfoControl.doControl();
		}
	}

	@Override
	public void doSaveWeeks(boolean isGood) {
	}

	@Override
	public void onCompleteFaild(int status, String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

}
