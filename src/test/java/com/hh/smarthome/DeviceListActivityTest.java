/*
 * Tests DeviceListActivity with two purifiers, a and b, bound to a freshly logged-in phone. The
 * list must show both rows. Open all, close all and a row's switch change the power the server
 * holds, and a row's details entry starts DeviceDescActivity for that row. powers() joins each
 * device's power from the server in list order, so "22" means both are off.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 6: the device list, each row's power switch, open all / close all, a row's details. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	private final String a = CloudStandIn.unique("HH");
	private final String b = CloudStandIn.unique("HH");
	private ListView rows;

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		CloudStandIn.login(CloudStandIn.unique("137"));
		CloudStandIn.bind(a);
		CloudStandIn.bind(b);
	}

	/** The purifiers' power at the stand-in, in list order: "1" on, "2" off. */
	private static String powers() throws Exception {
		JSONArray list = CloudStandIn.post("getDeviceList", CloudStandIn.user()).getJSONArray("datalist");
		String powers = "";
		for (int i = 0; i < list.length(); i++) {
			powers += list.getJSONObject(i).getInt("ifpower");
		}
		return powers;
	}

	private View row(int i) {
		// Measuring and laying out the ListView at 480x1600 makes it create its child rows, which
		// getChildAt needs. Without layout the list has no children.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 1600);
		return rows.getChildAt(i);
	}

	private boolean on(int i) {
		return ((CheckBox) row(i).findViewById(R.id.device_switch)).isChecked();
	}

	private String text(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	@Test
	public void switchesReachTheCloudAndDetailsOpenForTheRow() throws Exception {
		ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
		DeviceListActivity list = controller.get();
		rows = (ListView) list.findViewById(R.id.device_list);
		CloudStandIn.idleUntil(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		// A new purifier's name is 净化器 plus the last four characters of its device id.
		assertEquals("净化器" + a.substring(a.length() - 4), text(0, R.id.device_name));
		assertEquals("75", text(1, R.id.room_air_value));
		// Newly bound purifiers start with power off, so both switches are unchecked.
		assertFalse(on(0) || on(1));

		list.findViewById(R.id.open_all).performClick();
		CloudStandIn.idleUntil(() -> powers().equals("11"));
		// Pausing and resuming gets the list read again, so the switches can show the new power.
		// Row 1's room air value then reads 63, not 75.
		controller.pause().resume();
		CloudStandIn.idleUntil(() -> on(0) && on(1));
		assertEquals("63", text(1, R.id.room_air_value));

		// Switching row 0 turns only the first purifier off, giving "21".
		row(0).findViewById(R.id.device_switch).performClick();
		CloudStandIn.idleUntil(() -> powers().equals("21"));
		assertEquals("21", powers());
		list.findViewById(R.id.close_all).performClick();
		CloudStandIn.idleUntil(() -> powers().equals("22"));
		assertEquals("22", powers());

		row(1).findViewById(R.id.device_desc).performClick();
		// The details intent must carry b's id and the name row 1 shows.
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(DeviceDescActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(b, details.getStringExtra("deviceid"));
		assertEquals(text(1, R.id.device_name), details.getStringExtra("device_name"));
	}
}
