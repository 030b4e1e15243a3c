/*
 * Tests the timer screens of one purifier against CloudStandIn. Each test binds a new device id to
 * a new user and opens TimerInfoActivity through open(), which waits for the list adapter or a
 * toast. Adding a timer builds AddTimerActivity from the recorded intent, and pick() drives each
 * picker screen by hand and hands its result back as the system would. Results are checked by
 * reading the cloud's timingInfo answer. Deleting goes through the confirmation dialog, and the
 * automatic switch and weekday boxes are checked both in the cloud and on a reopened screen.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the timers of a purifier: list, add with the pickers, delete after confirmation, automatic mode, repeat days. */
@RunWith(RobolectricTestRunner.class)
public class TimerInfoActivityTest {

	private String deviceid;

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		CloudStandIn.login(CloudStandIn.unique("136"));
		deviceid = CloudStandIn.unique("HT");
		CloudStandIn.bind(deviceid);
	}

	private ActivityController<TimerInfoActivity> open(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerInfoActivity.class).putExtra("deviceid", id);
		ActivityController<TimerInfoActivity> screen = Robolectric.buildActivity(TimerInfoActivity.class, intent).setup();
		// Either outcome ends the wait: a loaded list, or a toast such as the refusal that
		// refusalFromCloudIsShown expects for an unknown device.
		CloudStandIn.idleUntil(() -> list(screen.get()).getAdapter() != null || ShadowToast.shownToastCount() > 0);
		return screen;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.timer_list);
	}

	private JSONArray timers() throws Exception {
		// Reads the device's timers straight from the cloud, whatever the screen shows.
		return CloudStandIn.post("timingInfo", CloudStandIn.user().put("deviceid", deviceid)).getJSONArray("models");
	}

	/** Opens the picker behind the field, taps its row and hands the answer back as the system would. */
	private void pick(AddTimerActivity add, int field, int row) throws Exception {
		add.findViewById(field).performClick();
		Intent request = shadowOf(add).getNextStartedActivity();
		// The picker's class comes from the started intent, so one helper serves all three
		// pickers.
		Activity picker = Robolectric.buildActivity(
				Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
		((ListView) picker.findViewById(R.id.wheel_list)).performItemClick(null, row, row);
		assertTrue(picker.isFinishing());
		shadowOf(add).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void timerAddedWithPickersIsListed() throws Exception {
		ActivityController<TimerInfoActivity> screen = open(deviceid);
		screen.get().findViewById(R.id.timer_add).performClick();
		AddTimerActivity add = Robolectric.buildActivity(AddTimerActivity.class,
				shadowOf(screen.get()).getNextStartedActivity()).setup().get();
		TextView time = (TextView) add.findViewById(R.id.time);
		// The start time is filled from the cloud, and the pickers are used only after it appears.
		CloudStandIn.idleUntil(() -> time.length() > 0);
		// Worked: time row 2 gives a start time ending " 12:00", hour row 2 shows "3小时" and saves
		// hour 3, and mode row 1 shows "静音" and saves model 2.
		pick(add, R.id.time_layout, 2);
		pick(add, R.id.hour_layout, 2);
		pick(add, R.id.model_layout, 1);
		assertEquals("3小时", ((TextView) add.findViewById(R.id.hour)).getText().toString());
		assertEquals("静音", ((TextView) add.findViewById(R.id.model)).getText().toString());
		add.findViewById(R.id.finish).performClick();
		CloudStandIn.idleUntil(() -> add.isFinishing());
		assertTrue(add.isFinishing());

		JSONObject timer = timers().getJSONObject(0);
		assertTrue(timer.getString("startTime").endsWith(" 12:00"));
		// The saved start time equals the text the screen showed, date included.
		assertEquals(time.getText().toString(), timer.getString("startTime"));
		assertEquals(3, timer.getInt("hour"));
		assertEquals(2, timer.getInt("model"));
		// After a pause and resume the list must reload and hold exactly this one timer.
		screen.pause().resume();
		CloudStandIn.idleUntil(() -> list(screen.get()).getAdapter().getCount() == 1);
		ListView list = list(screen.get());
		// ListView children exist only once the shadow populates them. Without this, getChildAt(0)
		// would be null.
		shadowOf(list).populateItems();
		assertEquals(timer.getString("startTime"),
				((TextView) list.getChildAt(0).findViewById(R.id.starttime)).getText().toString());
	}

	@Test
	public void deleteAsksFirstAndReloadsTheList() throws Exception {
		// The timer is inserted directly in the cloud, so the list opens with exactly one row.
		CloudStandIn.post("insertCurrmodel", CloudStandIn.user().put("deviceid", deviceid)
				.put("starttime", "2024-5-1 8:00").put("hour", "1").put("currmodel", "1"));
		ListView list = list(open(deviceid).get());
		shadowOf(list).populateItems();
		View delete = list.getChildAt(0).findViewById(R.id.delete);
		delete.performClick();
		// Rejecting closes the dialog and leaves the timer in the cloud.
		ShadowDialog.getLatestDialog().findViewById(R.id.noAcceptBtn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, timers().length());

		delete.performClick();
		// Accepting deletes the timer and reloads the list, which must end up empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.acceptBtn).performClick();
		CloudStandIn.idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, timers().length());
	}

	@Test
	public void automaticModeAndRepeatDaysAreSavedAndShownOnReopen() throws Exception {
		TimerInfoActivity screen = open(deviceid).get();
		// The same request body is reused for every read of the device's timing settings.
		JSONObject body = CloudStandIn.user().put("deviceid", deviceid);
		screen.findViewById(R.id.timer_auto).performClick();
		int[] boxes = { R.id.week1, R.id.week3, R.id.week7 };
		// Worked, cumulative: after week1 the cloud holds "1", after week3 "1, 3", after week7 "1,
		// 3, 7", ascending and joined by comma and space.
		String[] saved = { "1", "1, 3", "1, 3, 7" };
		for (int i = 0; i < boxes.length; i++) {
			screen.findViewById(boxes[i]).performClick();
			String days = saved[i];
			// days is copied into a local that does not change, so the lambda can use it.
			CloudStandIn.idleUntil(() -> CloudStandIn.post("timingInfo", body).getString("repeatweek").equals(days));
			assertEquals(days, CloudStandIn.post("timingInfo", body).getString("repeatweek"));
		}
		assertEquals("1", CloudStandIn.post("timingInfo", body).getString("isautomatic"));

		// A second screen opened on the same device must read the settings back: auto checked, and
		// days 1, 3 and 7 ticked at indexes 0, 2 and 6.
		TimerInfoActivity again = open(deviceid).get();
		assertTrue(((CheckBox) again.findViewById(R.id.timer_auto)).isChecked());
		int[] ids = { R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7 };
		for (int i = 0; i < 7; i++) {
			assertEquals("day " + (i + 1), i == 0 || i == 2 || i == 6, ((CheckBox) again.findViewById(ids[i])).isChecked());
		}
		// Clicking auto again turns it off, which must be saved as "0".
		again.findViewById(R.id.timer_auto).performClick();
		CloudStandIn.idleUntil(() -> CloudStandIn.post("timingInfo", body).getString("isautomatic").equals("0"));
		assertEquals("0", CloudStandIn.post("timingInfo", body).getString("isautomatic"));
	}

	@Test
	public void refusalFromCloudIsShown() throws Exception {
		// No device was bound under this id. The cloud's refusal must show as a toast.
		open(CloudStandIn.unique("NOT"));
		assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
		// without the timer options the pickers and the finish button do nothing
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTimerActivity.class).putExtra("deviceid", "NOT");
		AddTimerActivity add = Robolectric.buildActivity(AddTimerActivity.class, intent).setup().get();
		add.findViewById(R.id.time_layout).performClick();
		add.findViewById(R.id.finish).performClick();
		// Neither click may start a screen.
		assertNull(shadowOf(add).getNextStartedActivity());
	}
}
