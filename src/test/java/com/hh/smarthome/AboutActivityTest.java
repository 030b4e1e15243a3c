/*
 * Robolectric tests of the about screen against the CloudStandIn cloud. One test checks that the
 * reminder screen saves a switch change to the cloud and shows it again when reopened. The other
 * checks that the feedback form refuses each empty field in turn, sends a complete entry, and
 * shows the cloud's refusal of a blank one. setUp starts the cloud, logs in a newly made user and
 * builds a fully set-up about activity before each test.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zcw.togglebutton.ToggleButton;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** Job 10: the about screen's reminder switches and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private AboutActivity about;
	private String userid;

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		// The userid is kept to read back this user's stored feedback later.
		userid = CloudStandIn.login(CloudStandIn.unique("137"));
		about = Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	/** Clicks an entry of the about screen and opens the screen it starts. */
	private <T extends Activity> T open(int entry, Class<T> screen) {
		// Clicks the entry, checks that the started intent names the expected class, and builds
		// that screen through setup from the same intent.
		about.findViewById(entry).performClick();
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ToggleButton toggle(Activity remind, int id) {
		return (ToggleButton) remind.findViewById(id);
	}

	@Test
	public void reminderSwitchIsSavedAndShowsTheSameWhenReopened() throws Exception {
		about.findViewById(R.id.remindSeting).performClick();
		// Only created and started, so the tap below lands before the screen is resumed.
		ActivityController<RemindSettingActivity> screen = Robolectric.buildActivity(RemindSettingActivity.class,
				shadowOf(about).getNextStartedActivity()).create().start();
		// a tap before the settings have loaded sends nothing
		toggle(screen.get(), R.id.receive).performClick();
		RemindSettingActivity remind = screen.resume().visible().get();
		final ToggleButton sound = toggle(remind, R.id.sound);
		// Waits until the loaded settings show sound on, so the tap turns sound off instead of
		// racing the load.
		CloudStandIn.idleUntil(sound::isToggleOn);
		sound.performClick();
		// Polls getRemind directly until voice is 0, which proves the tap was saved to the cloud.
		CloudStandIn.idleUntil(() -> CloudStandIn.post("getRemind", CloudStandIn.user()).getInt("voice") == 0);

		final RemindSettingActivity again = open(R.id.remindSeting, RemindSettingActivity.class);
		// Receive showing on again shows that the tap made before loading was not saved.
		CloudStandIn.idleUntil(() -> toggle(again, R.id.receive).isToggleOn());
		assertFalse(toggle(again, R.id.sound).isToggleOn());
		assertTrue(toggle(again, R.id.vibration).isToggleOn());
	}

	private static void fill(Activity feedback, int id, String text) {
		((EditText) feedback.findViewById(id)).setText(text);
	}

	@Test
	public void feedbackRefusesEachMissingFieldAndSendsAllFour() throws Exception {
		FeedbackActivity feedback = open(R.id.userFeedback, FeedbackActivity.class);
		// The three arrays below line up by index: a field, the toast shown while it is empty, and
		// the value typed into it.
		int[] fields = { R.id.title, R.id.content, R.id.name, R.id.contact };
		int[] messages = { R.string.title_empty, R.string.content_empty, R.string.name_empty, R.string.contact_empty };
		String[] values = { "噪音", "高速档声音太大", "王先生", "13900000000" };
		// Trace: with all fields empty, the first click must toast title_empty, and then title is
		// filled. The next click must toast content_empty, and so on. This fixes the form's check
		// order as title, content, name, contact.
		for (int i = 0; i < fields.length; i++) {
			feedback.findViewById(R.id.dosubmit).performClick();
			assertEquals(feedback.getString(messages[i]), ShadowToast.getTextOfLatestToast());
			fill(feedback, fields[i], values[i]);
		}
		feedback.findViewById(R.id.dosubmit).performClick();
		CloudStandIn.idleUntil(() -> feedback.getString(R.string.feedbackComplete).equals(ShadowToast.getTextOfLatestToast()));
		// only the complete feedback reached the cloud
		JSONArray sent = new JSONArray(new String(new URL(CloudStandIn.URL + "feedback/" + userid).openStream().readAllBytes(), "UTF-8"));
		// Exactly one entry means the four refused clicks sent nothing.
		assertEquals(1, sent.length());
		String[] keys = { "title", "content", "name", "contact" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], sent.getJSONObject(0).getString(keys[i]));
		}

		// feedback of blanks alone is refused by the cloud, and the screen says so
		fill(feedback, R.id.content, "   ");
		feedback.findViewById(R.id.dosubmit).performClick();
		CloudStandIn.idleUntil(() -> feedback.getString(R.string.feedbackFailed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(feedback.getString(R.string.feedbackFailed), ShadowToast.getTextOfLatestToast());
	}
}
