/*
 * Lists the AuthorInfo entries for one device. On creation it asks DeviceControl to load them for
 * the deviceid passed in the intent, and it shows the results through an AuthorAdapter. After a
 * successful unbind it loads the list again, so the view follows each change.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.widget.ListView;

import com.hh.smarthome.adapter.AuthorAdapter;
import com.hh.smarthome.control.DeviceControl;
import com.hh.smarthome.entity.AuthorInfo;

import java.util.List;

/**
 * 
 * @todo设备权限列表
 */
public class AuthorListActivity extends SuperActivity implements DeviceControl.OnAuthorListener {

	private ListView filter_list;
	private DeviceControl deviceControl;
	private AuthorAdapter authorAdapter;
	private String deviceid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.filterinfoact);
		onVisibleTitle(true);
		setTitleText(getResources().getString(R.string.author_manager));
		deviceid = getIntent().getExtras().getString("deviceid");
		filter_list = (ListView) findViewById(R.id.filter_list);
		deviceControl = new DeviceControl(this, deviceid);
		deviceControl.setOnAuthorListener(this);
		deviceControl.doAuthorControl();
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
	public void onLoadAuthorComplete(List<AuthorInfo> authors, boolean isSuccess) {
		// A failed load is ignored, which leaves the previous list in place, or an empty list if
		// nothing has loaded yet.
		if (isSuccess) {
			if (authorAdapter == null) {
				// The adapter is built only once and shares this activity's DeviceControl; later
				// loads just swap its data.
				authorAdapter = new AuthorAdapter(this, deviceControl, authors);
				filter_list.setAdapter(authorAdapter);
			} else {
				authorAdapter.notifyDataSetChanged(authors);
			}
		}
	}

	@Override
	public void unboundAuthorComplete(boolean isSuccess) {
		if (isSuccess) {
			deviceControl.doAuthorControl();
		}
	}

}
