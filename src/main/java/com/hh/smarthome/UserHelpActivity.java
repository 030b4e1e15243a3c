/*
 * Help page. onCreate asks UserHelpControl to load the entries. onComplete turns each UserHelpInfo
 * into a row map with "title" and "content" keys and shows the rows in the two-line system list
 * layout through a SimpleAdapter. A failed load shows a fixed toast and leaves the list empty.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.hh.smarthome.control.UserHelpControl;
import com.hh.smarthome.entity.UserHelpInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：使用帮助（标题和内容的列表）
 */
public class UserHelpActivity extends SuperActivity implements UserHelpControl.OnLoadCompleteListener {

	private ListView helpList;

	private UserHelpControl userHelpControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.userhelpact);
		onVisibleTitle(true);
		setTitleText("使用帮助");
		helpList = (ListView) findViewById(R.id.help_list);
		userHelpControl = new UserHelpControl(this);
		userHelpControl.setOnLoadCompleteListener(this);
		userHelpControl.doControl();
	}

	@Override
	public void onComplete(List<UserHelpInfo> userHelps) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (UserHelpInfo info : userHelps) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", info.getTitle());
			row.put("content", info.getContent());
			rows.add(row);
		}
		// The key array and the id array pair up in order, so "title" goes to text1 and "content"
		// to text2. Renaming a key in the row maps needs the same change here.
		helpList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onCompleteFaild(int status, String msg) {
		Toast.makeText(this, "获取帮助信息失败", Toast.LENGTH_LONG).show();
	}
}
