/*
 * Drives the account screen under Robolectric against CloudStandIn. Each test logs in a new phone
 * number, opens MineAcountActivity and waits until the phone row shows that number. The nickname
 * and address tests click a row, build the edit screen from the recorded intent, save, and then
 * check the account screen after a pause and resume. The avatar tests click an entry in the popup
 * and feed the recorded request back through receiveResult. On the camera path they also build
 * CropImageActivity from the crop intent and hand its result back, and they read the uploaded
 * picture from its URL. Native graphics mode gives real pixels for JPEG encoding and for pixel
 * reads.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.view.CircularImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

/** Job 9: profile, nickname, address, avatar (camera → crop → upload; album → upload), log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineAcountActivityTest {

	/**
	 * CloudStandIn.unique builds this from the prefix "138". The same value is later expected on
	 * the phone row and as the nickname before any edit.
	 */
	private final String phone = CloudStandIn.unique("138");
	private final SmartHomeApplication app = SmartHomeApplication.getInstance();
	private ActivityController<MineAcountActivity> controller;
	private MineAcountActivity account;

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		CloudStandIn.login(phone);
		// setup() runs create, start, resume and visible, so the screen has sent its loading
		// requests before the wait below begins.
		controller = Robolectric.buildActivity(MineAcountActivity.class).setup();
		account = controller.get();
		// The phone row is filled from the cloud answer, so each test starts only after that
		// answer has arrived.
		CloudStandIn.idleUntil(() -> text(R.id.phone).equals(phone));
	}

	private String text(int id) {
		return ((TextView) account.findViewById(id)).getText().toString();
	}

	@Test
	public void nicknameAndAddressAreSavedAndShownAgain() throws Exception {
		// Before any edit, the nickname row shows the phone number.
		assertEquals(phone, text(R.id.nickname));
		// The nickname screen must open with the current nickname, which is still the phone
		// number, and the address screen with an empty field.
		edit(R.id.nickname_layout, NicknameActivity.class, phone, "小王");
		edit(R.id.address_layout, AddressActivity.class, "", "杭州市西湖区");
		// After the pause and resume, the wait for the address row to fill checks that the saved
		// values show again on the account screen, not only on the edit screens.
		controller.pause().resume();
		CloudStandIn.idleUntil(() -> text(R.id.address).length() > 0);
		assertEquals("小王", text(R.id.nickname));
		assertEquals("杭州市西湖区", text(R.id.address));
	}

	/** Opens an edit screen from its row, checks the value it shows, saves a new one. */
	private void edit(int row, Class<? extends Activity> screen, String shown, String value) throws Exception {
		account.findViewById(row).performClick();
		// Under Robolectric the click only records the intent, so the edit screen is built by hand
		// from it with the extras it carries.
		Intent intent = shadowOf(account).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		final Activity edit = Robolectric.buildActivity(screen, intent).setup().get();
		// Both edit screens share the field id R.id.device_name and the save button R.id.dosave,
		// so one helper serves both.
		EditText field = (EditText) edit.findViewById(R.id.device_name);
		assertEquals(shown, field.getText().toString());
		field.setText(value);
		edit.findViewById(R.id.dosave).performClick();
		// The edit screen finishes only after the cloud has answered the save, hence the wait.
		CloudStandIn.idleUntil(edit::isFinishing);
		assertTrue(edit.isFinishing());
	}

	@Test
	public void blankNicknameAndAddressAreRefused() {
		for (Class<? extends Activity> screen : new Class[] { NicknameActivity.class, AddressActivity.class }) {
			// Both extras are set, so either screen starts with the value "x". A field of only
			// spaces must then be refused with the input_empty toast, and the screen must stay
			// open.
			Intent intent = new Intent().putExtra("nickname", "x").putExtra("address", "x");
			Activity edit = Robolectric.buildActivity(screen, intent).setup().get();
			((EditText) edit.findViewById(R.id.device_name)).setText("  ");
			edit.findViewById(R.id.dosave).performClick();
			assertEquals(edit.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
			assertFalse(edit.isFinishing());
		}
	}

	@Test
	public void logOutClearsLoginAndOpensLoginScreen() {
		// Auto login is turned on first, so the test can see log out clear it.
		app.setAutoLogin(true, account);
		account.findViewById(R.id.exitLogin).performClick();
		assertFalse(app.isLogin());
		assertFalse(app.isAutoLogin(account));
		assertTrue(account.isFinishing());
		// Log out must also finish the account screen and start LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	/** Clicks an entry of the avatar popup and returns the request it starts. */
	private Intent choose(int entry) {
		// The avatar click opens a popup. The shadow application keeps the latest PopupWindow, and
		// its content view holds the photograph and album entries.
		account.findViewById(R.id.avatar).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		// Both entries start an activity for a result. Their intent is also what receiveResult
		// needs in order to match the request later.
		return shadowOf(account).getNextStartedActivityForResult().intent;
	}

	/** Writes a JPEG photo of one colour. */
	private static void photo(OutputStream out, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Red 200, green 40, blue 40, so the test in showsPhoto (red over 150, green under 100)
		// can tell it from the white default avatar.
		bitmap.eraseColor(Color.rgb(200, 40, 40));
		// The try closes the stream it is given once the JPEG is written, so callers pass a fresh
		// stream and must not close it themselves.
		try (OutputStream o = out) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
	}

	/** Waits for the uploaded picture and returns it as the stand-in serves it. */
	private Bitmap uploaded() throws Exception {
		// Waits until the application's head picture URL contains "/pic/", then decodes whatever
		// that URL serves.
		CloudStandIn.idleUntil(() -> app.getHeadpicture().contains("/pic/"));
		return BitmapFactory.decodeStream(new URL(app.getHeadpicture()).openStream());
	}

	@Test
	public void photoGoesThroughCropAndTheNewAvatarShows() throws Exception {
		final CircularImage avatar = (CircularImage) account.findViewById(R.id.avatar);
		// Before any upload the avatar still shows the default picture.
		assertFalse(showsPhoto(avatar));
		Intent camera = choose(R.id.photograph);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera request names its output file in EXTRA_OUTPUT. Writing a 1200 x 900 photo
		// there plays the camera app's part.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo(new FileOutputStream(file), 1200, 900);
		// The data intent is null, so the screen must find the photo through the path it chose
		// itself.
		shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
		// A successful camera result must start the crop screen for a result.
		Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		cropper.findViewById(R.id.crop_ok).performClick();
		// The crop screen's result code and intent are handed back as the system would deliver
		// them.
		shadowOf(account).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		// square crop 900x900, halved by CompressImageUtil's 800 px limit
		Bitmap served = uploaded();
		// Worked: the square crop takes the shorter side, 900, and halving gives 450 for both
		// width and height.
		assertEquals(450, served.getWidth());
		assertEquals(450, served.getHeight());
		// ImageLoader hands the picture on 100 ms after it arrives: let the looper's clock run
		CloudStandIn.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return showsPhoto(avatar);
		});
		assertTrue(showsPhoto(avatar));
	}

	/** The avatar's middle has the photo's colour (the default avatar's is white). */
	private static boolean showsPhoto(CircularImage avatar) {
		// The cast expects a BitmapDrawable. Only the centre pixel is compared, and the thresholds
		// leave room for JPEG colour shifts around (200, 40, 40).
		Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Color.red(pixel) > 150 && Color.green(pixel) < 100;
	}

	@Test
	public void cancelledCameraStartsNoCropAndARecreatedScreenStillCropsThePhoto() {
		Intent camera = choose(R.id.photograph);
		// A cancelled camera must start nothing, so no crop request is recorded.
		shadowOf(account).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(account).getNextStartedActivityForResult());
		// the system may recreate the screen while the camera app is open
		camera = choose(R.id.photograph);
		// This path is chosen before recreation, so the recreated instance must still know it when
		// the result arrives.
		String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		controller.recreate();
		// The result goes straight to the new instance with request code 0x102 and no data. The
		// crop request it starts must then carry the earlier path as its "PATH" extra.
		controller.get().onActivityResult(0x102, Activity.RESULT_OK, null);
		assertEquals(path, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getStringExtra("PATH"));
	}

	@Test
	public void albumPictureIsUploaded() throws Exception {
		Intent pick = choose(R.id.albumSelect);
		// The album entry starts an ACTION_PICK request.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// a gallery that gives no file path: nothing to upload, the screen stays
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		// A new pick request is needed, because the first one has already received its result.
		pick = choose(R.id.albumSelect);
		// a picture in the phone's gallery
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.jpg");
		// Unlike the bare gallery URI above, this is a MediaStore row whose image bytes are
		// written through the content resolver.
		Uri uri = account.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		photo(account.getContentResolver().openOutputStream(uri), 300, 200);
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The width stays 300, because the album path does not crop and a 300 x 200 picture is
		// under the size limit that halved the camera photo.
		assertEquals(300, uploaded().getWidth());
	}
}
