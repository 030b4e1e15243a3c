/*
 * Tests the purifier page of MonitoringDeviceAct. Each test logs in a fresh phone and binds a
 * fresh device at the CloudStandIn server, may set the device's state there, then opens the page
 * and clicks its controls. clickUntil waits until the server's getDeviceInfo reply holds the
 * expected value. Its five-argument form also waits for the page text, because the next click
 * steps on from the shown state. Other tests cover power gating the controls, the wind and mode
 * cycles, a failed device-info request, the angle and filter popups, sharing, the timer entry and
 * the share QR code.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hh.smarthome.control.HomeDataControl;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.util.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the purifier page in the main screen; its controls reach the cloud stand-in and come back on the next read. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

	private MonitoringDeviceAct main;
	private String deviceid;

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		CloudStandIn.login(CloudStandIn.unique("137"));
		// A fresh device id per test, because the server never drops bindings.
		deviceid = CloudStandIn.unique("HH");
		CloudStandIn.bind(deviceid);
	}

	/** Sets the purifier's state at the stand-in (before the page opens). */
	private void set(String method, String key, Object value) throws Exception {
		// method names the server call and key the field it sets. The body also carries the
		// logged-in userid, phone and device id.
		CloudStandIn.post(method, CloudStandIn.user().put("deviceid", deviceid).put(key, value));
	}

	private void open() throws Exception {
		main = Robolectric.buildActivity(MonitoringDeviceAct.class).setup().get();
		// The page counts as open once ifpowerLayout is found. The main looper runs meanwhile, so
		// Volley answers get delivered.
		CloudStandIn.idleUntil(() -> main.findViewById(R.id.ifpowerLayout) != null);
	}

	private JSONObject device() throws Exception {
		return CloudStandIn.post("getDeviceInfo", CloudStandIn.user().put("deviceid", deviceid));
	}

	/** Clicks and waits until the purifier at the stand-in holds the value. */
	private void clickUntil(View view, String key, Object value) throws Exception {
		view.performClick();
		// Polls getDeviceInfo each round. equals also compares the reply's type, so 1 and "1"
		// differ; this is why circulate and rbangle are given as strings.
		CloudStandIn.idleUntil(() -> device().get(key).equals(value));
		assertEquals(value, device().get(key));
	}

	/** As above, then waits until the page shows the accepted reply, which the next click steps on from. */
	private void clickUntil(View view, String key, Object value, int textId, String shown) throws Exception {
		clickUntil(view, key, value);
		CloudStandIn.idleUntil(() -> text(textId).equals(shown));
		assertEquals(shown, text(textId));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void commandReachesCloudAndPageShowsItAfterNextRead() throws Exception {
		open();
		// With power off the wind control is disabled, so the power click comes first. Wind
		// becomes enabled only after the page takes the reply.
		assertFalse(main.findViewById(R.id.windcontrolLayout).isEnabled());
		clickUntil(main.findViewById(R.id.ifpowerLayout), "ifpower", 1);
		CloudStandIn.idleUntil(() -> main.findViewById(R.id.windcontrolLayout).isEnabled());
		assertTrue(main.findViewById(R.id.windcontrolLayout).isEnabled());
		// One wind click from the new purifier's starting state gives speed 2 at the server.
		clickUntil(main.findViewById(R.id.windcontrolLayout), "windspeed", 2);

		// The UPDATE_RECEIVER broadcast makes the page read the device again. outputCount reading
		// 120 marks that read as shown, and then the power and wind texts are checked.
		main.sendBroadcast(new Intent(MonitoringDeviceAct.UPDATE_RECEIVER));
		CloudStandIn.idleUntil(() -> text(R.id.outputCount).equals("120"));
		assertEquals("120", text(R.id.outputCount));
		assertEquals(main.getString(R.string.ifpoweron), text(R.id.ifpowerText));
		assertEquals(main.getString(R.string.windcontrol) + 2, text(R.id.windcontrol));
	}

	@Test
	public void tagDrivenTogglesFlipEachTimeAndPowerOffDisablesTheRest() throws Exception {
		set("ifPower", "ifpower", 1);
		open();
		// Two clicks on the same control step ifhum to 1, then to 2. circulate likewise steps to
		// "2" and back to "1", each with its own label.
		clickUntil(main.findViewById(R.id.ifhumLaout), "ifhum", 1);
		clickUntil(main.findViewById(R.id.ifhumLaout), "ifhum", 2);
		clickUntil(main.findViewById(R.id.ifheatLayout), "ifheat", 1);
		clickUntil(main.findViewById(R.id.incirculateLayout), "circulate", "2");
		assertEquals(main.getString(R.string.incirculate), text(R.id.incirculateText));
		clickUntil(main.findViewById(R.id.incirculateLayout), "circulate", "1");
		assertEquals(main.getString(R.string.outchangeCirculate), text(R.id.incirculateText));

		// Power off (2) disables every control in the list below. The power control itself stays
		// enabled so the purifier can be switched on again.
		clickUntil(main.findViewById(R.id.ifpowerLayout), "ifpower", 2);
		CloudStandIn.idleUntil(() -> !main.findViewById(R.id.ifhumLaout).isEnabled());
		for (int id : new int[] { R.id.windcontrolLayout, R.id.sleepmoudleLayout, R.id.timmerLayout, R.id.ifhumLaout,
				R.id.ifheatLayout, R.id.incirculateLayout, R.id.rbangleLayout }) {
			assertFalse(main.findViewById(id).isEnabled());
		}
		assertTrue(main.findViewById(R.id.ifpowerLayout).isEnabled());
		assertEquals(main.getString(R.string.ifpoweroff), text(R.id.ifpowerText));
	}

	@Test
	public void windCyclesOneToFiveAndModeCycles123789() throws Exception {
		set("ifPower", "ifpower", 1);
		set("windControl", "windspeed", 4);
		set("changeModel", "currmodel", 3);
		open();
		String wind = main.getString(R.string.windcontrol);
		// Starting from wind 4 and mode 3, set before opening: wind goes 4 to 5, then wraps to 1.
		// Mode goes 3, 7, 8, 9, then wraps to 1, whose label must be 自动.
		clickUntil(main.findViewById(R.id.windcontrolLayout), "windspeed", 5, R.id.windcontrol, wind + 5);
		clickUntil(main.findViewById(R.id.windcontrolLayout), "windspeed", 1, R.id.windcontrol, wind + 1);
		for (int model : new int[] { 7, 8, 9, 1 }) {
			clickUntil(main.findViewById(R.id.sleepmoudleLayout), "currmodel", model, R.id.sleepmoudleText,
					Constant.getModel(main, model));
		}
		assertEquals("自动", text(R.id.sleepmoudleText));
		assertEquals(wind + 1, text(R.id.windcontrol));
	}

	/** The page's device info request, sent where nothing listens, reports a failure to its listener. */
	@Test
	public void deviceInfoThatCannotConnectReportsFailure() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// The wrapper's Resources answer every getString with an address on port 1, where nothing
		// listens. This holds whichever string resource the control reads for the server.
		HomeDataControl control = new HomeDataControl(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				Resources res = app.getResources();
				return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					@Override
					public String getString(int id) {
						return "http://127.0.0.1:1/";
					}
				};
			}
		});
		// A one-element array lets the anonymous listener write the code. 0 means no failure
		// reported yet.
		final int[] failed = { 0 };
		control.setOnLoadDeviceInfoListener(new HomeDataControl.OnLoadDeviceInfoListener() {
			public void onComplete(MonitorInfo monitorInfo) {
			}

			public void onCompleteFaild(int code, String msg) {
				failed[0] = code;
			}
		});
		control.doDeviceInfo(deviceid);
		CloudStandIn.idleUntil(() -> failed[0] != 0);
		assertEquals(404, failed[0]);
	}

	@Test
	public void windowPopupSendsAngleAndDirectionAndFilterPopupListsFilters() throws Exception {
		set("ifPower", "ifpower", 1);
		open();
		main.findViewById(R.id.rbangleLayout).performClick();
		// The latest popup window is the angle popup the click above opened.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		// Angles reach the server as the strings "-60" and "90"; directions reach it as the
		// numbers 0 and 1.
		clickUntil(window.getContentView().findViewById(R.id._window_60), "rbangle", "-60");
		clickUntil(window.getContentView().findViewById(R.id.window_90), "rbangle", "90");
		clickUntil(window.getContentView().findViewById(R.id.window_down), "direction", 0);
		clickUntil(window.getContentView().findViewById(R.id.window_up), "direction", 1);
		window.getContentView().findViewById(R.id.window_close).performClick();
		assertFalse(window.isShowing());

		// The filter popup's list fills only after the reply, so the wait is on its adapter. It
		// expects three filters, the first named 前置滤网.
		main.findViewById(R.id.filter_mesh_desc).performClick();
		ListView filters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.filter_list);
		CloudStandIn.idleUntil(() -> filters.getAdapter() != null);
		assertEquals(3, filters.getAdapter().getCount());
		TextView name = (TextView) filters.getAdapter().getView(0, null, filters).findViewById(R.id.filter_name);
		assertEquals("前置滤网", name.getText().toString());
	}

	@Test
	public void sharingAndTimerEntryHandOnThePurifier() throws Exception {
		open();
		main.findViewById(R.id.sharefriend).performClick();
		// Without the share package installed, the click only shows this toast. Once
		// installPackage registers it, the click starts an intent for that package whose text
		// carries cleanquantity=0.
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(wx);
		main.findViewById(R.id.sharefriend).performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("cleanquantity=0"));

		// The timer entry hands the device id on as the deviceid extra.
		main.findViewById(R.id.timmerLayout).performClick();
		Intent timers = shadowOf(main).getNextStartedActivity();
		assertEquals(TimerInfoActivity.class.getName(), timers.getComponent().getClassName());
		assertEquals(deviceid, timers.getStringExtra("deviceid"));

		main.findViewById(R.id.share).performClick();
		// The share screen is built from the intent the share click started, so it gets the same
		// extras.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_qrcode)).getDrawable()).getBitmap();
		// The QR image's pixels are read as ARGB ints with a row stride equal to its width, then
		// decoded with ZXing. The text must be JSON holding the device id and the logged-in
		// userid.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		JSONObject content = new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		assertEquals(deviceid, content.getString("deviceid"));
		assertEquals(CloudStandIn.user().getString("userid"), content.getString("userid"));
	}
}
