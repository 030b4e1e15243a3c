/*
 * Builds a new timer for one device. It asks AddTimerControl to load a TimerFilterInfo of choices
 * for the device id taken from the intent, then shows the first start time, hour and model as
 * defaults. Each row opens a picker that is given that object, and the picker's reply is written
 * back into the object and into the row's label. Finish passes the edited object to
 * doInsertControl, and a successful insert closes the screen.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hh.smarthome.control.AddTimerControl;
import com.hh.smarthome.entity.TimerFilterInfo;

/**
 * 
 * @todo 添加计时器界面
 */
public class AddTimerActivity extends SuperActivity implements View.OnClickListener, AddTimerControl.OnLoadCompleteListener {

	private LinearLayout time_layout, hour_layout, model_layout;
	private AddTimerControl addTimerControl;
	private ImageView exit;
	private TextView time, hour, model, finish;
	private String deviceid;
	/**
	 * This stays null until onComplete; after that, every picker reply and the insert act on this
	 * one instance.
	 */
	private TimerFilterInfo filterInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.addtimeract);
		onVisibleTitle(false);
		deviceid = getIntent().getExtras().getString("deviceid");
		addTimerControl = new AddTimerControl(this, deviceid);
		addTimerControl.setOnLoadCompleteListener(this);
		time_layout = (LinearLayout) findViewById(R.id.time_layout);
		hour_layout = (LinearLayout) findViewById(R.id.hour_layout);
		model_layout = (LinearLayout) findViewById(R.id.model_layout);
		time = (TextView) findViewById(R.id.time);
		hour = (TextView) findViewById(R.id.hour);
		model = (TextView) findViewById(R.id.model);
		finish = (TextView) findViewById(R.id.finish);
		exit = (ImageView) findViewById(R.id.exit);
		// Loading starts before the listeners are set; filterInfo stays null until onComplete, and
		// until then onClick ignores the pickers and the finish button.
		addTimerControl.doControl();
		time_layout.setOnClickListener(this);
		hour_layout.setOnClickListener(this);
		model_layout.setOnClickListener(this);
		exit.setOnClickListener(this);
		finish.setOnClickListener(this);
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
		if (filterInfo == null && v.getId() != R.id.exit) {
			return;
		}
		switch (v.getId()) {
		case R.id.time_layout:
			Intent intent = new Intent(AddTimerActivity.this, WheelTimeActivity.class);
			intent.putExtra("filterInfo", filterInfo);
			startActivityForResult(intent, 1101);
			break;
		case R.id.hour_layout:
			Intent intent_hour = new Intent(AddTimerActivity.this, WheelHourActivity.class);
			intent_hour.putExtra("filterInfo", filterInfo);
			startActivityForResult(intent_hour, 1102);
			break;

		case R.id.model_layout:
			Intent intent_model = new Intent(AddTimerActivity.this, ModelSelectAct.class);
			intent_model.putExtra("filterInfo", filterInfo);
			startActivityForResult(intent_model, 1103);
			break;
		case R.id.exit:
			finish();
			break;

		case R.id.finish:
			addTimerControl.doInsertControl(filterInfo);
			break;
		}
	}

	@Override
	public void onComplete(TimerFilterInfo filterInfo) {
		this.filterInfo = filterInfo;
		// Each of the three lists must hold at least one item at this point, because index 0 is
		// read directly to fill the default labels.
		TimerFilterInfo.Times times = filterInfo.getTimeItem(0);
		time.setText(times.getTime());
		TimerFilterInfo.ModelsOrHours hours = filterInfo.getHourItem(0);
		hour.setText(hours.getCname());
		TimerFilterInfo.ModelsOrHours models = filterInfo.getModelItem(0);
		model.setText(models.getCname());
	}

	/**
	 * A failed load leaves filterInfo null, so the rows and the finish button stay inert and only
	 * exit works.
	 */
	@Override
	public void onCompleteFaild(int code, String msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branches on resultCode rather than requestCode, so each picker has to set its
		// result code to 1101, 1102 or 1103 to be recognised; any other reply falls through
		// untouched.
		if (resultCode == 1101 && data != null) {
			String item = data.getExtras().get("data").toString();
			filterInfo.setStarttime(item);
			time.setText(item);
		} else if (resultCode == 1102 && data != null) {
			String item = data.getExtras().get("data").toString();
			// The stored hour is the returned string, but the label comes from the returned index;
			// for example, index 2 shows getHourItem(2).getCname().
			int index = (Integer) data.getExtras().get("index");
			filterInfo.setHour(item);
			TimerFilterInfo.ModelsOrHours hours = filterInfo.getHourItem(index);
			hour.setText(hours.getCname());
		} else if (resultCode == 1103 && data != null) {
			int index = (Integer) data.getExtras().get("index");
			TimerFilterInfo.ModelsOrHours models = filterInfo.getModelItem(index);
			// The model is stored as the chosen item's data id turned into a string, not as its
			// display name, which only goes to the label.
			filterInfo.setCurrmodel(String.valueOf(models.getDataid()));
			model.setText(models.getCname());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doInsert(boolean isSuccess) {
		// A failed insert keeps the screen open with the current choices, so the user can try
		// again.
		if (isSuccess) {
			finish();
		}
	}
}
