/*
 * Drives CameraActivity, and once the app's own camera controller, through Robolectric. A source
 * dialog leads to a camera capture (request 1) or a gallery pick (request 3), and the picture then
 * goes to a crop app found through the package manager (request 2). The crop result is saved and
 * handed back. Each test registers its crop apps with addCropApp before the activity starts,
 * because the count of apps resolved then decides between a chooser, a direct crop and a toast.
 * takePhoto and cancelCropChooser are shared steps: they assume a capture request is pending, and
 * that the crop chooser is the latest dialog.
 */
package nl.obbetix.base.controls.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import nl.obbetix.fitland.ObbeTix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest
{
	/**
	 * The media scanner that a file:// EXTRA_OUTPUT goes through on its way to the camera app
	 * (the app targets API 10): Robolectric's media provider has no scan call, this one hands the
	 * file's own uri back.
	 */
	public static final class MediaScanner extends ContentProvider
	{
		@Override
		public Bundle call(String method, String arg, Bundle extras)
		{
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		// Nothing else is asked of it here.
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUpMediaScanner()
	{
		// Runs before each test, so any resolver call on the media authority lands in
		// MediaScanner.call.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** Registers a crop activity of another app, as an installed crop app would offer one. */
	private static void addCropApp(String pkg)
	{
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Crop";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.activityInfo.applicationInfo.nonLocalizedLabel = pkg;
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setType("image/*"), info);
	}

	private static CameraActivity start(Context from)
	{
		// setup() runs create, start and resume, so the source dialog is already showing when this
		// returns.
		return Robolectric.buildActivity(CameraActivity.class, new Intent(from, CameraActivity.class)).setup().get();
	}

	@Test
	public void photoIsCroppedByTheChosenAppSavedBroadcastAndReported() throws Exception
	{
		ObbeTix app = AppHost.launch();
		// Both crop apps are registered before start so the chooser later lists two rows.
		addCropApp("nl.crop.een");
		addCropApp("nl.crop.twee");
		CameraActivity camera = start(app);

		AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select Image", shadowOf(source).getTitle());
		// Item 0 of the source dialog is the camera.
		shadowOf(source).clickOnItem(0);
		IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(1, capture.requestCode);
		// The camera app is played by writing a real 64x48 JPEG to the EXTRA_OUTPUT path, because
		// the crop step gets this uri as its data.
		Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// With two crop apps, this capture result opens the chooser instead of starting a crop.
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose Crop App", shadowOf(chooser).getTitle());
		assertEquals(2, shadowOf(chooser).getAdapter().getCount());
		// Item 1 is the second registered app, so the crop must go to that package with the photo
		// uri and an outputX of 200.
		shadowOf(chooser).clickOnItem(1);
		IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertEquals("nl.crop.twee", crop.intent.getComponent().getPackageName());
		assertEquals(photo, crop.intent.getData());
		assertEquals(200, crop.intent.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop app answers with a 200x200 bitmap in the "data" extra. Idling the main looper
		// lets the activity finish writing and reporting it before the checks.
		shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		shadowOf(Looper.getMainLooper()).idle();

		// The cropped image is written to camera.jpg in the external cache dir. Its path is stored
		// under "image" in the card_unit preferences and logged under the "camera" tag, while the
		// capture file itself is deleted.
		String saved = new File(camera.getExternalCacheDir(), "camera.jpg").getAbsolutePath();
		assertEquals(saved, camera.getSharedPreferences("card_unit", Context.MODE_PRIVATE).getString("image", null));
		assertTrue(new File(saved).length() > 0);
		assertFalse(new File(photo.getPath()).exists());
		assertTrue(ShadowLog.getLogsForTag("camera").stream().anyMatch(l -> l.msg.equals("action received" + saved)));
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertEquals("Swinging on a star. ", shadowOf(camera).getResultIntent().getStringExtra("returnKey1"));
	}

	@Test
	public void galleryPictureGoesStraightToTheOnlyCropApp() throws Exception
	{
		// With a single crop app there is no chooser: the pick result goes straight to a crop
		// request for it.
		addCropApp("nl.crop.een");
		CameraActivity camera = start(RuntimeEnvironment.getApplication());

		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(3, pick.requestCode);
		Uri picked = Uri.fromFile(new File(camera.getExternalCacheDir(), "gallery.jpg"));
		// One byte is enough for the picked file to exist.
		Files.write(new File(picked.getPath()).toPath(), new byte[] {1});
		shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertEquals("nl.crop.een", crop.intent.getComponent().getPackageName());
		assertEquals(picked, crop.intent.getData());
		assertFalse(camera.isFinishing());
		// A crop result without a "data" extra is delivered, and a gallery file must survive it,
		// unlike a camera photo.
		shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertTrue(new File(picked.getPath()).exists()); // the user's picture stays
	}

	/** Takes a photo with the camera app; the crop chooser then comes up. */
	private static File takePhoto(Activity host, IntentForResult capture) throws Exception
	{
		// Needs a capture request pending from item 0. It writes one byte so the output file
		// exists, then reports RESULT_OK.
		File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), new byte[] {1});
		shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		return photo;
	}

	private static void cancelCropChooser()
	{
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose Crop App", shadowOf(chooser).getTitle());
		// cancel() fires the dialog's cancel listener. The idle runs what that posts, so the photo
		// is gone before the caller checks.
		chooser.cancel();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cancellingTheCropChooserDeletesTheCameraPhotoButNoGalleryPicture() throws Exception
	{
		addCropApp("nl.crop.een");
		addCropApp("nl.crop.twee");
		CameraActivity camera = start(RuntimeEnvironment.getApplication());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File photo = takePhoto(camera, shadowOf(camera).getNextStartedActivityForResult());
		cancelCropChooser();
		assertFalse(photo.exists());

		camera = start(RuntimeEnvironment.getApplication());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		File picture = new File(camera.getExternalCacheDir(), "gallery.jpg");
		Files.write(picture.toPath(), new byte[] {1});
		for (Uri picked : new Uri[] {Uri.parse("content://nl.galerij/fotos/7"), Uri.fromFile(picture)}) {
			shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
			cancelCropChooser();
		}
		// getDeletedUris records deletes made through the resolver, so an empty list shows the
		// content uri was left alone.
		assertTrue(shadowOf(camera.getContentResolver()).getDeletedUris().isEmpty());
		assertTrue(picture.exists());
	}

	/** The same with the app's own picker, which the card unit uses. */
	@Test
	public void cancellingTheAppsCropChooserDeletesTheCameraPhoto() throws Exception
	{
		ObbeTix app = AppHost.launch();
		addCropApp("nl.crop.een");
		addCropApp("nl.crop.twee");
		// showSourceDialog(false) opens the same source dialog inside ObbeTix, so the capture
		// result is delivered to the app activity and not to CameraActivity.
		app.getCameraController().showSourceDialog(false);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File photo = takePhoto(app, shadowOf(app).getNextStartedActivityForResult());
		cancelCropChooser();
		assertFalse(photo.exists());
	}

	@Test
	public void withoutCropAppAToastShowsAndACancelledStepEndsTheActivity()
	{
		CameraActivity camera = start(RuntimeEnvironment.getApplication());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();

		// With no crop app, a capture result shows the toast and leaves the activity open. A later
		// RESULT_CANCELED finishes it, still with RESULT_OK as its own result code.
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
		assertFalse(camera.isFinishing());

		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
	}

	@Test
	public void backOnTheSourceDialogEndsTheActivity()
	{
		CameraActivity camera = start(RuntimeEnvironment.getApplication());
		AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();

		// A back key down on the dialog must both dismiss it and finish the activity behind it.
		source.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertFalse(source.isShowing());
		assertTrue(camera.isFinishing());
	}
}
