/*
 * Base list picker for timer choices. onCreate reads the TimerFilterInfo from the "filterInfo"
 * extra before it calls getItems, so overrides can use filterInfo there. getItems both sets the
 * title and returns the rows, and onItemClick decides what to return. In this class the rows are
 * start times, and the tapped time is returned as "data" with result code 1101.
 */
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
 * @todo 选择开始时间：点选一项后以结果码 1101 返回，"data" 为该时间；定时时长和模式的选择页沿用此页
 */
public class WheelTimeActivity extends SuperActivity implements AdapterView.OnItemClickListener {

	private ListView wheel_list;
	protected TimerFilterInfo filterInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.wheellist);
		onVisibleTitle(true);
		filterInfo = (TimerFilterInfo) getIntent().getSerializableExtra("filterInfo");
		wheel_list = (ListView) findViewById(R.id.wheel_list);
		wheel_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getItems()));
		wheel_list.setOnItemClickListener(this);
	}

	/** 标题和列表项 */
	protected List<String> getItems() {
		setTitleText("开始时间");
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < filterInfo.getTimeCount(); i++) {
			items.add(filterInfo.getTimeItem(i).getTime());
		}
		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The position indexes the time items directly, because getItems built the rows from them
		// in the same order.
		data.putExtra("data", filterInfo.getTimeItem(position).getTime());
		setResult(1101, data);
		finish();
	}

}
