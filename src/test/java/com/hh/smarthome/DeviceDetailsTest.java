/*
 * Drives the purifier details screen DeviceDescActivity against the server CloudStandIn runs. Each
 * test logs in a fresh phone, binds a fresh device id, and opens the details screen with that id
 * and the name 净化器. open() clicks an entry, checks which screen it started, and builds that screen
 * from the same intent. It keeps that intent in started so a result can be fed back to desc. Tests
 * cover renaming, the info and filter screens, the authorised-user list, unbinding after a refused
 * and an accepted confirm, an empty name, and replies refused because the binding is gone.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.hh.smarthome.http.VolleyTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Job 7: the purifier's details: rename, details, filters, users allowed on it, unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

	/**
	 * JUnit builds a new instance for each test, so each test binds an id no earlier test used.
	 * The server keeps every earlier binding.
	 */
	private final String deviceid = CloudStandIn.unique("HH");
	private DeviceDescActivity desc;
	private Intent started;

	@Before
	public void setUp() throws Exception {
		// Order matters: the server must listen before login. bind sends the userid and phone that
		// login stored in the application.
		CloudStandIn.start();
		CloudStandIn.login(CloudStandIn.unique("137"));
		CloudStandIn.bind(deviceid);
		Intent intent = new Intent().putExtra("device_name", "净化器").putExtra("deviceid", deviceid);
		desc = Robolectric.buildActivity(DeviceDescActivity.class, intent).setup().get();
	}

	/** Opens the screen the details entry starts, as the host would. */
	private <T extends Activity> T open(int entry, Class<T> screen) {
		desc.findViewById(entry).performClick();
		// getNextStartedActivity pops the intent the click started. It is kept so receiveResult
		// can hand a screen's result back to desc.
		started = shadowOf(desc).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.filter_list);
		// -1 means no adapter yet. Waiting on rows >= 0 therefore means the list has loaded, and a
		// loaded empty list counts as 0.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static void answer(boolean accept) {
		// Takes the latest dialog shown, so it must follow the click that opens the confirm.
		// accept picks acceptBtn; otherwise noAcceptBtn is clicked.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(accept ? R.id.acceptBtn : R.id.noAcceptBtn).performClick();
	}

	private static int purifiers() throws Exception {
		// Counts the logged-in user's purifiers straight from the server, not from any screen.
		return CloudStandIn.post("getDeviceList", CloudStandIn.user()).getJSONArray("datalist").length();
	}

	@Test
	public void renameShowsOnDetailsAndDetailsAndFiltersLoad() throws Exception {
		DeviceNameActivity rename = open(R.id.device_name, DeviceNameActivity.class);
		((EditText) rename.findViewById(R.id.device_name)).setText("客厅");
		rename.findViewById(R.id.dosave).performClick();
		// The rename screen finishes once the server accepts. Robolectric does not pass its result
		// back on its own, so the test hands it to desc with receiveResult.
		CloudStandIn.idleUntil(() -> rename.isFinishing());
		ShadowActivity result = shadowOf(rename);
		shadowOf(desc).receiveResult(started, result.getResultCode(), result.getResultIntent());
		assertEquals("客厅", text(desc, R.id.device_name));

		DeviceInfoActivity info = open(R.id.device_info, DeviceInfoActivity.class);
		CloudStandIn.idleUntil(() -> text(info, R.id.device_id).length() > 0);
		assertEquals("客厅", text(info, R.id.device_name));
		assertEquals(deviceid, text(info, R.id.device_id));
		// The first 10 characters of the bind date must be today's date in yyyy-MM-dd form, since
		// setUp bound the device.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(info, R.id.bunddate).substring(0, 10));

		FilterInfoActivity filters = open(R.id.filter_info, FilterInfoActivity.class);
		CloudStandIn.idleUntil(() -> rows(filters) >= 0);
		assertEquals(3, rows(filters));
	}

	@Test
	public void secondUserIsListedAndUnboundAfterConfirming() throws Exception {
		String phone = CloudStandIn.unique("136");
		// The second phone logs in at the server only, so the application stays logged in as the
		// owner.
		String code = CloudStandIn.post("getValidCode", new JSONObject().put("phonenum", phone)).getString("validcode");
		CloudStandIn.post("isLogin", new JSONObject().put("phonenum", phone).put("validcode", code));
		JSONObject owner = CloudStandIn.user().put("deviceid", deviceid);
		// owner is copied through toString before phonenum is replaced. owner itself keeps the
		// owner's phone for confirmAddDevice, which authorises the userid returned here.
		String second = CloudStandIn.post("addDeviceByQRcode", new JSONObject(owner.toString()).put("phonenum", phone)).getString("userid");
		CloudStandIn.post("confirmAddDevice", owner.put("authoruserid", second));

		AuthorListActivity authors = open(R.id.author_namager, AuthorListActivity.class);
		CloudStandIn.idleUntil(() -> rows(authors) >= 0);
		ListView list = (ListView) authors.findViewById(R.id.filter_list);
		// getView builds a fresh row view for position 0. Its nickname is expected to show the
		// second phone.
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.author_nickname);
		assertEquals(phone, row.getText().toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.author_unbind).performClick();
		answer(true);
		CloudStandIn.idleUntil(() -> rows(authors) == 0);
		assertEquals(0, rows(authors));
	}

	@Test
	public void unbindingAfterConfirmingRemovesThePurifier() throws Exception {
		desc.findViewById(R.id.unbind).performClick();
		// The refused confirm leaves the purifier bound, so the second click opens a new dialog.
		// Only the accepted one finishes desc.
		answer(false);
		desc.findViewById(R.id.unbind).performClick();
		answer(true);
		CloudStandIn.idleUntil(() -> desc.isFinishing());
		assertEquals(0, purifiers());
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		DeviceNameActivity rename = open(R.id.device_name, DeviceNameActivity.class);
		((EditText) rename.findViewById(R.id.device_name)).setText(" ");
		rename.findViewById(R.id.dosave).performClick();
		// A single space counts as empty. The toast shows input_empty and the screen stays open
		// without any request.
		assertEquals(rename.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(rename.isFinishing());
	}

	@Test
	public void refusedAnswersLeaveTheScreensAsTheyWere() throws Exception {
		DeviceNameActivity rename = open(R.id.device_name, DeviceNameActivity.class);
		// Removing the binding at the server first makes it refuse the rename and the unbind that
		// follow.
		CloudStandIn.post("removeBind", CloudStandIn.user().put("deviceid", deviceid));
		final List<String> done = new ArrayList<String>();
		// The listener records each finished request's method name, the URL after
		// CloudStandIn.URL. This lets the test wait for a refused reply even though no screen
		// changes.
		VolleyTool.getInstance(desc).getmRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				done.add(request.getUrl().substring(CloudStandIn.URL.length()));
			}
		});

		((EditText) rename.findViewById(R.id.device_name)).setText("客厅");
		rename.findViewById(R.id.dosave).performClick();
		CloudStandIn.idleUntil(() -> done.contains("updateDeviceName"));
		assertFalse(rename.isFinishing());

		desc.findViewById(R.id.unbind).performClick();
		answer(true);
		CloudStandIn.idleUntil(() -> done.contains("removeBind"));
		// After the refused unbind, desc stays open and still shows the name it was opened with.
		assertFalse(desc.isFinishing());
		assertEquals("净化器", text(desc, R.id.device_name));
	}
}
