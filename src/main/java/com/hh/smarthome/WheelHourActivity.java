/*
 * Reuses the WheelTimeActivity list for timer durations. getItems sets the title and lists each
 * hour item's Cname. A tap returns that item's dataid as a string under "data" and its position
 * under "index", with result code 1102.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @todo 选择定时时长：点选一项后以结果码 1102 返回，"data" 为该项的 dataid，"index" 为位置
 */
public class WheelHourActivity extends WheelTimeActivity {

	@Override
	protected List<String> getItems() {
		setTitleText("定时时长");
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < filterInfo.getHourCount(); i++) {
			items.add(filterInfo.getHourItem(i).getCname());
		}
		return items;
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
