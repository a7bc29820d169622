/*
 * Tests the custom camera screen and the screen that shows, saves and shares its picture. Before
 * each test two cameras are declared (back 0, front 1), and openCamera fires the surface callbacks
 * by hand. Shadows replace Camera so that takePicture hands the app a JPEG chosen by the test
 * (PictureCamera), or so that open fails (HeldCamera). Pictures are read back from
 * temp/IMG_123.jpg on external storage and checked pixel by pixel within a tolerance. CatSaveImage
 * is started with that path to check saving, sharing and its failure cases.
 */
package nl.obbetix.custom.cameraoverlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.Constants;
import nl.obbetix.facebook.graphapi.FacebookGraphClient;
import nl.obbetix.facebook.graphapi.FeedHost;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.res.ViewIds;
import nl.obbetix.twitter.PrepareRequestTokenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class CameraOverlayTest
{
	/** Robolectric's camera, with takePicture handing the JPEG the test gives to the callbacks. */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera
	{
		/**
		 * The field is static because Robolectric creates the shadow instance; each test sets it
		 * before pressing the shutter.
		 */
		static byte[] jpeg;

		@Override
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpegCallback)
		{
			// The three callbacks run in platform order (shutter, raw with no data, then the JPEG)
			// on the same thread, so the shutter click returns after the picture is handled.
			shutter.onShutter();
			raw.onPictureTaken(null, null);
			jpegCallback.onPictureTaken(jpeg, null);
		}
	}

	/** A camera that another app holds: it does not open. */
	@Implements(Camera.class)
	public static class HeldCamera extends ShadowCamera
	{
		@Implementation
		protected static Camera open()
		{
			// The throw makes the activity's open fail at start.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** A photo of the given size: its left half red, its right half blue. */
	private static Bitmap photo(int width, int height)
	{
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// The right edge is width/2, so for a width of 400, x 0 to 199 is red and x 200 to 399 is
		// blue.
		new Canvas(photo).drawRect(0, 0, width / 2, height, red);
		return photo;
	}

	private static byte[] jpeg(Bitmap photo)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	private static void assertColour(int expected, Bitmap picture, int x, int y)
	{
		int actual = picture.getPixel(x, y);
		String message = String.format("pixel %d,%d is %08x, not %08x", x, y, actual, expected);
		// Each channel may differ by less than 24, which leaves room for JPEG compression shifting
		// the colours.
		assertTrue(message, Math.abs(Color.red(actual) - Color.red(expected)) < 24
				&& Math.abs(Color.green(actual) - Color.green(expected)) < 24
				&& Math.abs(Color.blue(actual) - Color.blue(expected)) < 24);
	}

	private static Bitmap decode(File file) throws IOException
	{
		try (FileInputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	@Before
	public void setUpCameras()
	{
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// Declares the camera system feature, so the package manager reports the device as having
		// a camera.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	/** Starts the camera screen by its Intent; its surface comes up as a device's would. */
	private static CameraScreenActivity openCamera(Context from)
	{
		CameraScreenActivity camera = Robolectric.buildActivity(CameraScreenActivity.class,
				new Intent(from, CameraScreenActivity.class)).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(ViewIds.surfaceView))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			// Each callback gets created and then changed at 320x470, the order a device's surface
			// follows when it appears.
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
		}
		return camera;
	}

	private static Bitmap takePicture(CameraScreenActivity camera, byte[] jpeg) throws IOException
	{
		PictureCamera.jpeg = jpeg;
		camera.findViewById(ViewIds.shutterButton).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode()); // not 20: the picture is there
		// The taken picture is decoded from the fixed file the activity writes.
		return decode(new File(Environment.getExternalStorageDirectory(), "temp/IMG_123.jpg"));
	}

	/** Real pixels (native graphics) and a camera that takes a picture: a sandbox of its own. */
	@Test
	@Config(shadows = PictureCamera.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureIsTakenWithTheOverlayIntoTheSavedFile() throws Exception
	{
		CameraScreenActivity camera = openCamera(RuntimeEnvironment.getApplication());
		// The preview must be running at orientation 90. The toggle opens id 1 (front) and then id
		// 0 (back) again.
		assertTrue(shadowOf(camera.camera).isPreviewing());
		assertEquals(90, shadowOf(camera.camera).getDisplayOrientation());
		camera.findViewById(ViewIds.toggleButton).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		camera.findViewById(ViewIds.toggleButton).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		Bitmap picture = takePicture(camera, jpeg(photo(400, 600)));

		int w = picture.getWidth();
		int h = picture.getHeight();
		// The saved picture has the display's size, and the red and blue halves keep their sides.
		assertEquals(camera.getWindowManager().getDefaultDisplay().getWidth(), w);
		assertEquals(camera.getWindowManager().getDefaultDisplay().getHeight(), h);
		assertColour(Color.RED, picture, w / 4, h / 2);
		assertColour(Color.BLUE, picture, w * 3 / 4, h / 2);
		assertColour(0xff40905c, picture, w / 2, h - 16); // separator
		assertColour(0xffd67692, picture, 36, h - 16); // logo
		assertColour(0xff8c4368, picture, w - 26, h - 26); // mug
	}

	@Test
	public void takenPictureIsShownSavedAndShared() throws Exception
	{
		ObbeTix app = AppHost.launch();
		File taken = new File(Environment.getExternalStorageDirectory(), "temp/IMG_123.jpg");
		taken.getParentFile().mkdirs();
		// A picture written as if just taken; CatSaveImage receives its path in the "path" extra.
		Files.write(taken.toPath(), jpeg(photo(320, 470)));
		String path = taken.getPath();
		CatSaveImage show = Robolectric.buildActivity(CatSaveImage.class,
				new Intent(app, CatSaveImage.class).putExtra("path", path)).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) show.findViewById(ViewIds.imagePreview)).getDrawable()).getBitmap();
		assertEquals(320, shown.getWidth());
		// Share stays off until the picture is saved.
		assertFalse(show.shareButton.isEnabled());

		show.saveButton.performClick();
		// Saving creates exactly one file, named with digits, in the photo folder, and swaps which
		// of the two buttons is on.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Sunberry Photos").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Sunberry\\d+\\.jpg"));
		assertEquals(320, decode(saved[0]).getWidth());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Picture " + saved[0].getName() + " was saved in "));
		assertTrue(show.shareButton.isEnabled());
		assertFalse(show.saveButton.isEnabled());

		show.shareButton.performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delen via", shadowOf(share).getTitle());
		assertEquals(Constants.shareOptions.length, shadowOf(share).getAdapter().getCount());
		// Facebook is item 0. The session starts invalid, FeedHost.signIn completes the sign-in,
		// and only then does the post toast appear.
		assertFalse(FacebookGraphClient.getSession().isSessionValid());
		shadowOf(share).clickOnItem(0);
		FeedHost.signIn(app);
		AppHost.waitFor(() -> "The picture was posted".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(FacebookGraphClient.getSession().isSessionValid()); // signed in to send the picture

		show.shareButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Twitter: with the stored tokens accepted the tweet goes out at once, else the sign-in starts.
		AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
				|| AppStrings.TWEET_SUCCESS.equals(ShadowToast.getTextOfLatestToast()));
		Intent signIn = shadowOf(app).getNextStartedActivity();
		// Either the tweet went out and nothing was started, or the Twitter sign-in activity was
		// started.
		assertTrue(signIn == null || signIn.getComponent().getClassName().equals(PrepareRequestTokenActivity.class.getName()));

		show.shareButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Mail is a chooser wrapping an ACTION_SEND whose EXTRA_STREAM is the saved file.
		Intent chooser = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(saved[0]), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	@Config(shadows = PictureCamera.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void frontPictureIsMirroredAndBackPictureTurnedAsItsExifSays() throws Exception
	{
		CameraScreenActivity front = openCamera(RuntimeEnvironment.getApplication());
		front.findViewById(ViewIds.toggleButton).performClick();
		Bitmap mirrored = takePicture(front, jpeg(photo(400, 600)));
		int w = mirrored.getWidth();
		int h = mirrored.getHeight();
		// Front-camera picture: blue ends up in the upper quarter and red lower down, because the
		// halves of the 400x600 source are turned and mirrored.
		assertColour(Color.BLUE, mirrored, w / 2, h / 4);
		assertColour(Color.RED, mirrored, w / 2, h * 5 / 8);

		File tagged = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tagged.jpg");
		Files.write(tagged.toPath(), jpeg(photo(400, 600)));
		ExifInterface exif = new ExifInterface(tagged.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// The back camera with an EXIF rotate-90 tag gives the opposite order, red above blue. w
		// and h are reused because both pictures take the display's size.
		Bitmap turned = takePicture(openCamera(RuntimeEnvironment.getApplication()), Files.readAllBytes(tagged.toPath()));
		assertColour(Color.RED, turned, w / 2, h / 4);
		assertColour(Color.BLUE, turned, w / 2, h * 5 / 8);
	}

	@Test
	public void withoutAFrontCameraTheToggleKeepsTheBackOneAndBackEndsWithCode20()
	{
		// Only a back camera is declared, so the toggle shows the toast, keeps id 0 and leaves
		// cameraFacing at -1.
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		CameraScreenActivity camera = openCamera(RuntimeEnvironment.getApplication());

		camera.findViewById(ViewIds.toggleButton).performClick();
		assertEquals("Uw telefoon ondersteunt deze functie niet.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(-1, camera.cameraFacing);

		// The back button ends the screen with result code 20.
		camera.findViewById(ViewIds.backButton).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(20, shadowOf(camera).getResultCode());
	}

	@Test
	@Config(shadows = HeldCamera.class)
	public void aCameraHeldByAnotherAppEndsWithCode20AndItsSurfaceGoesQuietly()
	{
		// The failed open finishes the screen at once with result code 20. A later
		// surfaceDestroyed must still pass without a camera being held.
		CameraScreenActivity camera = openCamera(RuntimeEnvironment.getApplication());
		assertTrue(camera.isFinishing());
		assertEquals(20, shadowOf(camera).getResultCode());
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(ViewIds.surfaceView))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	@Test
	@Config(shadows = PictureCamera.class)
	public void aPictureThatCannotBeWrittenShowsTheErrorInsteadOfCrashing() throws Exception
	{
		new File(Environment.getExternalStorageDirectory(), "temp/IMG_123.jpg").mkdirs(); // a folder holds its place
		CameraScreenActivity camera = openCamera(RuntimeEnvironment.getApplication());
		PictureCamera.jpeg = jpeg(photo(40, 60));
		// Writing the picture fails, and the shutter shows the device error toast.
		camera.findViewById(ViewIds.shutterButton).performClick();
		assertEquals("Apparaat werkt niet naar behoren. Probeert u het later nog eens.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissingPictureClosesTheScreenAndASaveThatCannotBeWrittenIsNotReported() throws Exception
	{
		File taken = new File(Environment.getExternalStorageDirectory(), "temp/IMG_123.jpg");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatSaveImage.class).putExtra("path", taken.getPath());
		// A path with no file behind it makes CatSaveImage finish at once.
		assertTrue(Robolectric.buildActivity(CatSaveImage.class, intent).setup().get().isFinishing());

		taken.getParentFile().mkdirs();
		Files.write(taken.toPath(), jpeg(photo(32, 47)));
		new File(Environment.getExternalStorageDirectory(), "Sunberry Photos").createNewFile(); // no room for the folder
		CatSaveImage show = Robolectric.buildActivity(CatSaveImage.class, intent).setup().get();
		// The save fails, so share stays off, save stays on and no toast is shown.
		show.saveButton.performClick();
		assertFalse(show.shareButton.isEnabled());
		assertTrue(show.saveButton.isEnabled());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
