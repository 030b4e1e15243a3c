/*
 * Tests LoginActivity. An empty phone or code gives a toast and starts nothing. A code fetched
 * from the CloudStandIn server logs in and opens MonitoringDeviceAct; with auto-login ticked, a
 * new login screen comes back with the same phone and code. setUp builds the screen through
 * login() and waits until the application has a channel id.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hh.smarthome.app.SmartHomeApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the SMS code, the empty-field refusals, the login into the main screen, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity login;
	private final String phone = CloudStandIn.unique("139");

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		// login() builds the screen lazily inside the wait condition: the first check creates it
		// and later checks reuse it. Both tests rely on login being set here.
		CloudStandIn.idleUntil(() -> SmartHomeApplication.getInstance().getChannelId(login()) != null);
	}

	private LoginActivity login() {
		if (login == null) {
			login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		}
		return login;
	}

	private String text(int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	@Test
	public void emptyPhoneAndEmptyCodeAreRefused() {
		// With the phone empty, asking for a code gives user_empty. With a phone but no code,
		// login gives author_empty.
		login.findViewById(R.id.getauthor).performClick();
		assertEquals(login.getString(R.string.user_empty), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.user_name)).setText(phone);
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.author_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void codeFromCloudLogsInAndRemembersAutoLogin() throws Exception {
		((EditText) login.findViewById(R.id.user_name)).setText(phone);
		login.findViewById(R.id.getauthor).performClick();
		// The code button is disabled as soon as it is clicked, before any reply. The wait then
		// runs until the reply fills the code field.
		assertFalse(login.findViewById(R.id.getauthor).isEnabled());
		CloudStandIn.idleUntil(() -> text(R.id.authorcode).length() > 0);
		// Ticking auto-login before logging in is what makes a later login screen come back filled
		// in.
		login.findViewById(R.id.isAutoLogin).performClick();
		login.findViewById(R.id.login).performClick();
		CloudStandIn.idleUntil(() -> login.isFinishing());

		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MonitoringDeviceAct.class.getName(), next.getComponent().getClassName());
		SmartHomeApplication app = SmartHomeApplication.getInstance();
		assertTrue(app.isLogin());
		assertEquals(phone, app.getPhonenum());
		// a new login screen comes back filled in
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A freshly built screen must show the stored phone and the same code the first screen
		// held.
		assertEquals(phone, ((EditText) again.findViewById(R.id.user_name)).getText().toString());
		assertEquals(text(R.id.authorcode), ((EditText) again.findViewById(R.id.authorcode)).getText().toString());
	}
}
