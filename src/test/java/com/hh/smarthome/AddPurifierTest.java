/*
 * Robolectric tests of adding a purifier. The scan screen passes a device code to FirstBindAct's
 * Wi-Fi form. SearcherDeviceAct talks to an access point run as a python3 process that logs what
 * it receives. FirstBindingFinishActivity binds the device with a city. A share code grants a
 * device only after the owner's app gets the push. Each test logs in a newly made phone and uses a
 * newly made device id, and tearDown stops the process and deletes its log.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.hh.smarthome.app.SmartHomeApplication;
import com.igexin.sdk.PushConsts;
import com.zbar.lib.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Job 8: a purifier code → Wi-Fi form → set-up over its access point → binding; a share code. */
@RunWith(RobolectricTestRunner.class)
public class AddPurifierTest {

	private final String phone = CloudStandIn.unique("137");
	private final String deviceid = CloudStandIn.unique("HH");
	/**
	 * The log name carries the test's unique device id, so tests do not read each other's logs.
	 */
	private final File apLog = new File(System.getProperty("java.io.tmpdir"), "ap_server_" + deviceid + ".log");
	private Process ap;

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		CloudStandIn.login(phone);
	}

	@After
	public void tearDown() throws Exception {
		// ap stays null in tests that never start the process, which skips the cleanup.
		if (ap != null) {
			ap.destroy();
			ap.waitFor();
			apLog.delete();
		}
	}

	/** Starts the access point stand-in for a device id; the phone is on Wi-Fi 127.0.0.x and sees the purifier's access point. */
	private void accessPoint(String apDeviceid) throws Exception {
		// Standard output and error go to the same log, which the tests read to see the exchange.
		ap = new ProcessBuilder("python3", "stubs/ap_server.py", apDeviceid).redirectErrorStream(true).redirectOutput(apLog).start();
		// Waits up to 100 × 50 ms = 5 s for the ready line. It continues even if the line never
		// appears.
		for (int i = 0; i < 100 && !apLog().contains("stand-in for device"); i++) {
			Thread.sleep(50);
		}
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.9"));
		shadowOf(wifi).setConnectionInfo(info);
		ScanResult result = new ScanResult();
		// The scanned name is built from the test's deviceid field, not apDeviceid. So when
		// apDeviceid differs, the phone still finds an access point matching the typed code while
		// the process answers for another id. Example: an id ending "1234" gives the fixed prefix
		// plus "1234".
		result.SSID = "RuimingXF02_" + deviceid.substring(deviceid.length() - 4);
		shadowOf(wifi).setScanResults(Collections.singletonList(result));
	}

	private String apLog() throws Exception {
		return new String(Files.readAllBytes(apLog.toPath()), "UTF-8");
	}

	/** Threads started since before that still run, daemons left out. */
	private static Set<Thread> startedSince(Set<Thread> before) {
		// Diffs the current live threads against the snapshot and drops daemons, leaving only
		// threads started since then that keep running.
		Set<Thread> now = new HashSet<>(Thread.getAllStackTraces().keySet());
		now.removeIf(t -> before.contains(t) || t.isDaemon());
		return now;
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Types the code on a new capture screen and presses OK, builds FirstBindAct from the intent
	 * it started, then fills the name and password and presses doLink. Callers read the next
	 * started activity to see whether the form accepted.
	 */
	private FirstBindAct wifiForm(String code, String ssid, String pwd) {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		((EditText) capture.findViewById(R.id.capture_code)).setText(code);
		capture.findViewById(R.id.capture_ok).performClick();
		FirstBindAct form = Robolectric.buildActivity(FirstBindAct.class, next(capture)).setup().get();
		((EditText) form.findViewById(R.id.wlanSSID)).setText(ssid);
		((EditText) form.findViewById(R.id.wlanPWD)).setText(pwd);
		form.findViewById(R.id.doLink).performClick();
		return form;
	}

	private JSONArray devicesOf(String userid) throws Exception {
		return CloudStandIn.post("getDeviceList", new JSONObject().put("userid", userid)).getJSONArray("datalist");
	}

	@Test
	public void wifiFormRefusesEmptyNameEmptyPasswordAndShortCode() throws Exception {
		accessPoint(deviceid);
		// A null next intent means the form refused. The latest toast shows which check refused
		// it.
		assertNull(next(wifiForm(deviceid, "", "secret")));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ssid_empty), ShadowToast.getTextOfLatestToast());
		assertNull(next(wifiForm(deviceid, "home", "")));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_empty), ShadowToast.getTextOfLatestToast());
		// Only the last 8 characters of the device id are used, which the form refuses with
		// "不合法的设备ID".
		assertNull(next(wifiForm(deviceid.substring(deviceid.length() - 8), "home", "secret")));
		assertEquals("不合法的设备ID", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setUpSendsHomeWifiToPurifierAccessPoint() throws Exception {
		accessPoint(deviceid);
		Intent searcher = next(wifiForm(deviceid, "home", "secret"));
		final SearcherDeviceAct act = Robolectric.buildActivity(SearcherDeviceAct.class, searcher).setup().get();
		// The searcher finishes itself once set-up succeeds, and its next intent must carry the
		// same device id.
		CloudStandIn.idleUntil(() -> act.isFinishing());
		Intent finish = next(act);
		assertEquals(FirstBindingFinishActivity.class.getName(), finish.getComponent().getClassName());
		assertEquals(deviceid, finish.getStringExtra("deviceid"));
		// The log line shows the access point received the home name and password and accepted
		// them.
		assertTrue(apLog(), apLog().contains("Wi-Fi name: home  password: secret  (accepted)"));
	}

	@Test
	public void refusedLoginIsRetriedAndWifiIsNotSent() throws Exception {
		// The process answers for a different id, while the scanned name still matches the typed
		// code.
		accessPoint(CloudStandIn.unique("HH"));
		ActivityController<SearcherDeviceAct> act = Robolectric.buildActivity(SearcherDeviceAct.class,
				next(wifiForm(deviceid, "home", "secret"))).setup();
		// A split length above 2 means the "*P0" marker was received at least twice.
		CloudStandIn.idleUntil(() -> apLog().split("received: \\*P0").length > 2);
		assertTrue(apLog(), apLog().split("received: \\*P0").length > 2);
		// No "*P1" may appear, and no next activity may start.
		assertFalse(apLog(), apLog().contains("*P1"));
		assertNull(next(act.get()));
		// Destroying the activity ends its retries before tearDown kills the process.
		act.destroy();
	}

	@Test
	public void setUpReconnectsAfterAccessPointRestartsAndLeavesNoThreads() throws Exception {
		// The first process answers for the wrong id. Once it has received "*P0", it is replaced
		// by one for the right id, and set-up must reconnect and finish.
		accessPoint(CloudStandIn.unique("HH"));
		Intent searcher = next(wifiForm(deviceid, "home", "secret"));
		// The snapshot is taken before the searcher starts, so its threads count as new.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		final SearcherDeviceAct act = Robolectric.buildActivity(SearcherDeviceAct.class, searcher).setup().get();
		CloudStandIn.idleUntil(() -> apLog().contains("received: *P0"));
		ap.destroy();
		ap.waitFor();
		accessPoint(deviceid);
		CloudStandIn.idleUntil(() -> act.isFinishing());
		assertTrue(apLog(), apLog().contains("Wi-Fi name: home  password: secret  (accepted)"));
		// Gives the searcher's threads up to 300 × 20 ms = 6 s to end, and the assertion below
		// then demands none are left.
		for (int i = 0; i < 300 && !startedSince(before).isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertTrue(startedSince(before).toString(), startedSince(before).isEmpty());
	}

	@Test
	public void bindingWithChosenCityAddsPurifierToUsersList() throws Exception {
		// Built directly with the deviceid extra, which skips the Wi-Fi set-up.
		final FirstBindingFinishActivity act = Robolectric.buildActivity(FirstBindingFinishActivity.class,
				new Intent().putExtra("deviceid", deviceid)).setup().get();
		act.findViewById(R.id.cityList).performClick();
		Intent cities = next(act);
		CityListAct cityList = Robolectric.buildActivity(CityListAct.class, cities).setup().get();
		ListView list = (ListView) cityList.findViewById(R.id.city_list);
		// Picks the first city. The cloud must then store "北京".
		list.performItemClick(null, 0, 0);
		// The city list's result is passed back to the binding screen by hand.
		shadowOf(act).receiveResult(cities, shadowOf(cityList).getResultCode(), shadowOf(cityList).getResultIntent());
		act.findViewById(R.id.binding).performClick();
		CloudStandIn.idleUntil(() -> act.isFinishing());
		// Reads the list of the user currently logged in on the app.
		JSONObject device = devicesOf(SmartHomeApplication.getInstance().getUserid()).getJSONObject(0);
		assertEquals(deviceid, device.getString("deviceid"));
		assertEquals("北京", device.getString("city"));
	}

	@Test
	public void shareCodeShowsPurifierAfterOwnersAppGetsPush() throws Exception {
		final String owner = SmartHomeApplication.getInstance().getUserid();
		// Binds the device to the owner, who is still logged in.
		CloudStandIn.bind(deviceid);
		String code = new JSONObject().put("deviceid", deviceid).put("userid", owner).toString();
		// Logs in a second user, who scans the owner's share code.
		final String scanner = CloudStandIn.login(CloudStandIn.unique("136"));
		final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		((EditText) capture.findViewById(R.id.capture_code)).setText(code);
		capture.findViewById(R.id.capture_ok).performClick();
		CloudStandIn.idleUntil(() -> capture.isFinishing());
		// The scanner has no device yet, because the grant waits for the owner's app.
		assertEquals(0, devicesOf(scanner).length());

		// Switches back to the owner, whose app receives the push.
		CloudStandIn.login(phone);
		// Built in the shape PushReceiver reads: the GET_MSG_DATA action and a UTF-8 JSON payload
		// naming the scanner and the device.
		Intent push = new Intent(PushConsts.ACTION).setPackage(capture.getPackageName())
				.putExtra("action", PushConsts.GET_MSG_DATA)
				.putExtra("payload", new JSONObject().put("userid", scanner).put("deviceid", deviceid).toString().getBytes("UTF-8"));
		capture.sendBroadcast(push);
		// Waits until the owner's confirmation has reached the cloud and the device shows in the
		// scanner's list.
		CloudStandIn.idleUntil(() -> devicesOf(scanner).length() > 0);
		assertEquals(deviceid, devicesOf(scanner).getJSONObject(0).getString("deviceid"));
	}
}
