/*
 * Shows a fixed list of cities and, when one is tapped, returns its name under the "city" extra
 * with result code 1101 and closes.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 功能：选择城市，结果码 1101，城市名称放在 "city" 中返回
 */
public class CityListAct extends SuperActivity implements AdapterView.OnItemClickListener {

	/**
	 * The order here is the display order; onItemClick uses the tapped position as an index into
	 * this array, so the adapter must stay built from this same array.
	 */
	private static final String[] CITIES = { "北京", "上海", "广州", "深圳", "杭州", "南京", "苏州", "天津", "重庆", "成都", "武汉", "西安" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.citylistact);
		onVisibleTitle(true);
		setTitleText("选择城市");
		ListView cityList = (ListView) findViewById(R.id.city_list);
		cityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CITIES));
		cityList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("city", CITIES[position]);
		setResult(1101, intent);
		finish();
	}
}
