/*
 * Tests the main screen MonitoringDeviceAct for a new user in CloudStandIn with two purifiers
 * bound, a nickname set and an 8 x 8 avatar, all set before the screen opens. setUp waits until
 * the dot row under the pager has children, which shows that the device list has been read. Pages
 * are DeviceFragment items of FragmentViewPagerAdapter, and their private timerTask field is
 * inspected through reflection. tearDown stops the pages' timers through the adapter, so their
 * threads do not outlive the test. The other tests change cloud data and then trigger a reload by
 * a broadcast, by running the page timer's task, or by pause and resume.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hh.smarthome.adapter.FragmentViewPagerAdapter;
import com.hh.smarthome.fragment.DeviceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.TimerTask;

import javax.imageio.ImageIO;

/** Job 3: the main screen's pages, dots and menu, the 30 s page refresh, the UPDATE_RECEIVER refresh. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringDeviceActTest {

	private ActivityController<MonitoringDeviceAct> controller;
	private MonitoringDeviceAct act;
	/**
	 * Device ids with the prefix "D". They are bound in setUp in this order, so first becomes page
	 * 0 and second page 1.
	 */
	private final String first = CloudStandIn.unique("D");
	private final String second = CloudStandIn.unique("D");

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		CloudStandIn.login(CloudStandIn.unique("137"));
		CloudStandIn.bind(first);
		CloudStandIn.bind(second);
		CloudStandIn.post("updateNickName", CloudStandIn.user().put("nickname", "小明"));
		// The avatar is posted as Base64 JPEG text, the form jpeg() returns.
		CloudStandIn.post("updateHeadPicture", CloudStandIn.user().put("headpicture", jpeg()));
		controller = Robolectric.buildActivity(MonitoringDeviceAct.class).setup();
		act = controller.get();
		// Dots appear only after the devices have been read, so this wait also waits for the page
		// list.
		CloudStandIn.idleUntil(() -> dots().getChildCount() > 0);
	}

	@After
	public void tearDown() {
		// the pages' Timers run on their own threads: stop them as onPause does
		((FragmentViewPagerAdapter) pager().getAdapter()).onStopUpdata();
	}

	private LinearLayout dots() {
		return (LinearLayout) act.findViewById(R.id.pointGroup);
	}

	private ViewPager pager() {
		return (ViewPager) act.findViewById(R.id.devicePager);
	}

	private DeviceFragment page(int i) {
		// Tests read fields and views from what getItem returns, so it must hand back the fragment
		// instance the pager is showing.
		return (DeviceFragment) ((FragmentViewPagerAdapter) pager().getAdapter()).getItem(i);
	}

	/** An 8 x 8 picture, as a user's uploaded avatar. */
	private static String jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A black 8 x 8 JPEG made with the JDK's ImageIO, since no Android bitmap is needed. The
		// avatar check waits for this width of 8.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on DeviceFragment itself, not fields
		// inherited from a superclass.
		Field f = DeviceFragment.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private int dotRes(int i) {
		// The shadow drawable records the resource it was created from, which tells pointcheck
		// (selected) from point.
		return shadowOf(dots().getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void twoPurifiersGiveTwoPagesDotsAvatarNicknameAndAWorkingMenu() throws Exception {
		assertEquals(2, pager().getAdapter().getCount());
		assertEquals(2, dots().getChildCount());
		// At start the first dot is the selected one.
		assertEquals(R.drawable.pointcheck, dotRes(0));
		assertEquals(first, page(0).getDeviceInfo().getDeviceid());
		assertEquals("小明", ((TextView) act.findViewById(R.id.username)).getText().toString());

		View menuItem = act.findViewById(R.id.device_mgr);
		assertFalse(menuItem.isShown());
		act.findViewById(R.id.menu).performClick();
		assertTrue(menuItem.isShown());
		// the avatar loads once the menu is laid out; Volley's ImageLoader hands answers on after 100 ms
		final ImageView avatar = (ImageView) act.findViewById(R.id.avatar);
		CloudStandIn.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 8;
		});
		assertEquals(8, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		act.findViewById(R.id.menu).performClick();
		assertFalse(menuItem.isShown());

		// Entries and screens are paired by index: each click must start the screen at the same
		// index.
		int[] entries = { R.id.mineacount, R.id.device_mgr, R.id.menu_help, R.id.customer, R.id.buyscreen, R.id.about };
		Class<?>[] screens = { MineAcountActivity.class, DeviceListActivity.class, UserHelpActivity.class,
				CustomerActivity.class, ScreenPurchaseActivity.class, AboutActivity.class };
		for (int i = 0; i < entries.length; i++) {
			act.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void shownPageMovesTheDotAndItsRefreshReadsThePurifierAgain() throws Exception {
		assertNotNull(field(page(0), "timerTask"));
		// Moving to page 1 moves the selected dot from 0 to 1.
		pager().setCurrentItem(1);
		assertEquals(R.drawable.point, dotRes(0));
		assertEquals(R.drawable.pointcheck, dotRes(1));
		// the page swiped away stops its timer, the shown page runs one
		assertNull(field(page(0), "timerTask"));
		final TextView title = (TextView) page(1).getView().findViewById(R.id.childTitle);
		// Renaming the second purifier in the cloud leaves the title unchanged until a refresh
		// reads it again.
		CloudStandIn.post("updateDeviceName", CloudStandIn.user().put("deviceid", second).put("devicename", "客厅"));
		assertFalse("客厅".equals(title.getText().toString()));
		// what the Timer runs every 30 s
		((TimerTask) field(page(1), "timerTask")).run();
		CloudStandIn.idleUntil(() -> "客厅".equals(title.getText().toString()));
		assertEquals("客厅", title.getText().toString());
	}

	@Test
	public void updateBroadcastReloadsTheOpenScreen() throws Exception {
		// The third device is bound in the cloud only, and the open screen learns of it through
		// the UPDATE_RECEIVER broadcast.
		CloudStandIn.bind(CloudStandIn.unique("D"));
		act.sendBroadcast(new Intent(MonitoringDeviceAct.UPDATE_RECEIVER));
		CloudStandIn.idleUntil(() -> dots().getChildCount() == 3);
		assertEquals(3, pager().getAdapter().getCount());
	}

	@Test
	public void comingBackToTheScreenRebuildsThePagesFromTheCloud() throws Exception {
		controller.pause();
		// Pausing empties the dot row, so the dots coming back after resume show that the pages
		// were rebuilt.
		assertEquals(0, dots().getChildCount());
		// The rename happens while the screen is paused, so the rebuilt first page must show it.
		CloudStandIn.post("updateDeviceName", CloudStandIn.user().put("deviceid", first).put("devicename", "卧室"));
		controller.resume();
		CloudStandIn.idleUntil(() -> dots().getChildCount() == 2);
		TextView title = (TextView) page(0).getView().findViewById(R.id.childTitle);
		assertEquals("卧室", title.getText().toString());
	}
}
