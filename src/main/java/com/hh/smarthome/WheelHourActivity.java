package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hh.smarthome.entity.TimerFilterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @todo 选择定时时长：点选一项后以结果码 1102 返回，"data" 为该项的 dataid，"index" 为位置
 */
public class WheelHourActivity extends SuperActivity implements AdapterView.OnItemClickListener {

	private ListView wheel_list;
	private TimerFilterInfo filterInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.wheellist);
		onVisibleTitle(true);
		setTitleText("定时时长");
		filterInfo = (TimerFilterInfo) getIntent().getSerializableExtra("filterInfo");
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < filterInfo.getHourCount(); i++) {
			items.add(filterInfo.getHourItem(i).getCname());
		}
		wheel_list = (ListView) findViewById(R.id.wheel_list);
		wheel_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		wheel_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("data", String.valueOf(filterInfo.getHourItem(position).getDataid()));
		data.putExtra("index", position);
		setResult(1102, data);
		finish();
	}

}
