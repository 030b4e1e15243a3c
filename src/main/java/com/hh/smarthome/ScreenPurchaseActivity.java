/*
 * Filter purchase page: it puts its layout into the SuperActivity content area, sets the title,
 * and fills the list from a ScreenbuyAdapter, which decides the rows.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.widget.ListView;

import com.hh.smarthome.adapter.ScreenbuyAdapter;

/**
 * 功能：滤网购买（三种滤网的列表）
 */
public class ScreenPurchaseActivity extends SuperActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.screenpurchaseact);
		onVisibleTitle(true);
		setTitleText("滤网购买");
		ListView screenList = (ListView) findViewById(R.id.screen_list);
		screenList.setAdapter(new ScreenbuyAdapter(this));
	}
}
