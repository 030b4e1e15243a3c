package com.hh.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hh.smarthome.app.SmartHomeApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Test helper: starts the cloud stand-in (stubs/cloud_server.py) on the app's server_url once and
 * makes the fixtures (a logged-in user, bound purifiers) through its own methods. The stand-in is
 * never cleared: each test takes phone numbers and device ids of its own (see unique).
 */
public final class CloudStandIn {

	/**
	 * Must match the app's server_url and the port that start() passes to the script.
	 * DeviceDetailsTest strips this prefix from request URLs to get the method name.
	 */
	static final String URL = "http://127.0.0.1:8090/";

	private CloudStandIn() {
	}

	/** Starts the stand-in when nothing listens on its port yet. */
	public static void start() throws Exception {
		if (!listening(8090)) {
			final Process process = new ProcessBuilder("python3", "stubs/cloud_server.py", "8090")
					.redirectErrorStream(true)
					.redirectOutput(new File(System.getProperty("java.io.tmpdir"), "cloud_server.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					process.destroy();
				}
			});
			// Waits at most 100 × 50 ms = 5 s. It returns without failing if the port never opens,
			// and the first post then fails to connect.
			for (int i = 0; i < 100 && !listening(8090); i++) {
				Thread.sleep(50);
			}
		}
	}

	/**
	 * Clock milliseconds modulo 10^8, times ten. For example, 1234567890123 ms gives 67890123 × 10
	 * = 678901230. This leaves ten numbers per millisecond before a later run's start catches up.
	 * The modulus wraps about every 27.8 hours.
	 */
	private static long last = System.currentTimeMillis() % 100000000L * 10;

	/** A number no other test in this or another run of the stand-in has taken: for phones and device ids. */
	public static synchronized String unique(String prefix) {
		// The +1 keeps numbers distinct within a run even when calls outpace the clock. Taking the
		// max with the clock keeps later runs above earlier ones.
		last = Math.max(last + 1, System.currentTimeMillis() % 100000000L * 10);
		return prefix + last;
	}

	static boolean listening(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** One call to the stand-in, as the app's controls make it. */
	public static JSONObject post(String method, JSONObject body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(URL + method).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// getInputStream throws for an HTTP status of 400 or more, so a refused call fails the
		// test right here.
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** Logs the phone in at the stand-in and holds the user in the application, as LoginActivity does. */
	public static String login(String phone) throws Exception {
		String code = post("getValidCode", new JSONObject().put("phonenum", phone)).getString("validcode");
		JSONObject user = post("isLogin", new JSONObject().put("phonenum", phone).put("validcode", code));
		SmartHomeApplication app = SmartHomeApplication.getInstance();
		app.setLogin(true);
		app.setUserid(user.getString("userid"));
		app.setPhonenum(phone);
		app.setNickname(user.getString("nickname"));
		app.setHeadpicture(user.getString("headpicture"));
		return user.getString("userid");
	}

	/** Binds a purifier to the logged-in user. */
	public static void bind(String deviceid) throws Exception {
		post("firstBinding", user().put("deviceid", deviceid).put("cityname", "杭州"));
	}

	/** The logged-in user's fields as the controls send them. */
	public static JSONObject user() throws Exception {
		SmartHomeApplication app = SmartHomeApplication.getInstance();
		return new JSONObject().put("userid", app.getUserid()).put("phonenum", app.getPhonenum());
	}

	/** Runs the main looper until the condition holds (Volley answers on it), at most 10 s. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Runs 500 × 20 ms, about 10 s at most. It ends without failing when the condition never
		// holds, so callers assert afterwards.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Runs any Volley reply that arrived during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
