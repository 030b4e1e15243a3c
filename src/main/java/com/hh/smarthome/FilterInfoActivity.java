/*
 * Shows the filter list for one device. The device ID comes from the intent, FilterControl loads
 * the list once in onCreate, and onComplete feeds it into a FilterAdapter bound to the list view.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hh.smarthome.adapter.FilterAdapter;
import com.hh.smarthome.control.FilterControl;
import com.hh.smarthome.entity.FilterInfo;

import java.util.List;

/** 功能：滤芯信息 */
public class FilterInfoActivity extends SuperActivity implements View.OnClickListener,
		FilterControl.OnLoadCompleteListener {

	private FilterControl filterControl;

	private String deviceid;

	private FilterAdapter filterAdapter;

	/** 滤芯信息 */
	private ListView filter_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.filterinfoact);
		onVisibleTitle(true);
		setTitleText(getResources().getString(R.string.filter_info));
		deviceid = getIntent().getExtras().getString("deviceid");
		filter_list = (ListView) findViewById(R.id.filter_list);
		filterControl = new FilterControl(this,deviceid);
		filterControl.setOnLoadCompleteListener(this);
		// Loaded only once, at creation; unlike the device screens, it is not reloaded on resume.
		filterControl.doControl();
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

	}

	@Override
	public void onComplete(List<FilterInfo> filterInfo) {
		// The first result creates the adapter; any later result updates the existing one.
		if (filterAdapter == null) {
			filterAdapter = new FilterAdapter(this,filterInfo);
			filter_list.setAdapter(filterAdapter);
		} else {
			filterAdapter.notifyDataSetChanged(filterInfo);
		}
	}

	@Override
	public void onCompleteFaild(int code, String msg) {

	}

}
