/*
 * Checks the app's first start under Robolectric: the host application is SmartHomeApplication, it
 * gets a channel id, the launcher intent points at LoginActivity, and the built login screen shows
 * its login control. The screen is then drawn into a bitmap and written as target/login.png.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hh.smarthome.app.SmartHomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1, and the README's start: the host creates the application and opens the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void startCreatesApplicationAndOpensLoginScreen() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SmartHomeApplication);
		// the push stand-in hands its client id to the app's receiver
		CloudStandIn.idleUntil(() -> SmartHomeApplication.getInstance().getChannelId(app) != null);
		assertNotNull(SmartHomeApplication.getInstance().getChannelId(app));

		// The launcher intent comes from the manifest's launcher entry. The same intent builds the
		// activity, so it starts as the host would start it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		View screen = login.getWindow().getDecorView();
		assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());

		// The bitmap takes the decor view's size after setup(). NATIVE graphics mode lets draw()
		// render real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// mkdirs makes the target folder when it is absent. PNG is lossless, so the quality of 100
		// has no effect.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/login.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
