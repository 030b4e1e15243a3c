/*
 * Checks StaticVars' pure helpers: the frames sent to the purifier's access point, the parsing of
 * its answers, and the access point name and password derived from a device code. It also checks
 * the access point address derived from the phone's Wi-Fi address, which is set through
 * Robolectric's Wi-Fi shadows.
 */
package com.hh.smarthome.bind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** The rules the purifier set-up (job 8) rests on: the access point's codes, its answers, its name and address. */
@RunWith(RobolectricTestRunner.class)
public class StaticVarsTest {

	@Test
	public void commandsAreTheAccessPointsFrames() throws Exception {
		// Frames start with "*", separate fields with commas and end in "#". Spaces and Chinese
		// text pass through as UTF-8 unchanged.
		assertEquals("*P0,ABC123456,13900000000#", new String(StaticVars.loginAP("ABC123456", "13900000000"), "UTF-8"));
		assertEquals("*P1,家里,pass word,13900000000#",
				new String(StaticVars.sendSSID(null, "家里", "pass word", "13900000000"), "UTF-8"));
	}

	@Test
	public void answerIsReadFromItsOwnBytesOnly() throws Exception {
		byte[] buffer = new byte[300];
		byte[] answer = "*P1,1,13900000000,ABC123456#".getBytes("UTF-8");
		byte[] older = "*P0,0,13999999999,OLDER0000000000#".getBytes("UTF-8");
		System.arraycopy(older, 0, buffer, 0, older.length);
		// The answer is copied over the start of a longer, older frame, so the older frame's tail
		// remains in the buffer. Passing answer.length makes Response ignore it.
		System.arraycopy(answer, 0, buffer, 0, answer.length);
		StaticVars.Response response = new StaticVars.Response(buffer, answer.length);
		assertEquals("*P1", response.cmd);
		assertEquals("1", response.result);
		assertEquals("13900000000", response.phonenum);
		// The device id is the fourth field, taken without the closing "#".
		assertEquals("ABC123456", response.getDeviceId());
		assertEquals("ABC123456", StaticVars.parse("*P0,1,13900000000,ABC123456#").getDeviceId());
	}

	@Test
	public void accessPointNameAndPasswordComeFromCodesLongerThanEight() {
		// Worked: an eight-character code gives null. "123456789" gives the name "RuimingXF02_"
		// plus its last four characters, "6789", the password from its last eight, "23456789", and
		// null as the third element.
		assertNull(StaticVars.getApConfigInfo("12345678"));
		assertArrayEquals(new String[] { "RuimingXF02_6789", "23456789", null }, StaticVars.getApConfigInfo("123456789"));
		assertEquals("切换手机网络:\nSSID:RuimingXF02_6789\n密码:23456789", StaticVars.getApInfo("123456789"));
	}

	@Test
	public void accessPointAddressIsThePhonesWifiAddressEndingInOne() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.43.27"));
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("192.168.43.1", StaticVars.getApIpAddress(context));
	}
}
