/*
 * Reuses the WheelTimeActivity list page for timer modes. getItems sets the title and lists each
 * model item's Cname from the inherited filterInfo. A tap returns only the tapped position as
 * "index" with result code 1103.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @todo 选择定时模式：点选一项后以结果码 1103 返回，"index" 为位置
 */
public class ModelSelectAct extends WheelTimeActivity {

	@Override
	protected List<String> getItems() {
		setTitleText("定时模式");
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < filterInfo.getModelCount(); i++) {
			items.add(filterInfo.getModelItem(i).getCname());
		}
		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("index", position);
		setResult(1103, data);
		finish();
	}

}
