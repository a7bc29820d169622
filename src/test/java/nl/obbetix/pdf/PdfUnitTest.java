/*
 * Robolectric tests for the PDF unit, whose grid adapter downloads a tapped PDF with a
 * PdfDownloadTask and opens it. open() sets up a mounted SD card with room, launches the app,
 * shows the "folders" unit and waits for both thumbnails. A finished download lands in a folder
 * named after app_name plus "_PDF" on external storage and is opened by an ACTION_VIEW intent for
 * application/pdf. Without a reader app or without an SD card, PDFViewerActivityGV shows the PDF
 * through the online viewer instead. The tests read and set the adapter's package-visible fields
 * progressDialog, downloadTask, items and baseUrl, so they live in the same package.
 */
package nl.obbetix.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.unit.units.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PdfUnitTest
{
	/**
	 * Where the served PDFs live; the viewer expects the full URL of one of them.
	 */
	static final String PDFS = "http://127.0.0.1:18080/cms/applications/fitland/pdfs/";

	/**
	 * Set by open(), which every test except the zoom test calls first.
	 */
	private ObbeTix app;
	private PdfListAdapter adapter;
	private File folder;

	@Test
	public void tapDownloadsThePdfWithProgressAndOpensItByView() throws Exception
	{
		open();
		tap(0);
		Intent intent = Views.started(app);
		File pdf = new File(folder, "rooster.pdf");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/pdf", intent.getType());
		assertEquals(Uri.fromFile(pdf), intent.getData());
		// The saved file must match the served stub byte for byte, so a cut-off or altered
		// download fails.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/cms/applications/fitland/pdfs/rooster.pdf")), Files.readAllBytes(pdf.toPath()));
		// Settling lets the main-thread follow-up of the download run before the dialog is
		// checked.
		AppHost.settle();
		ProgressDialog dialog = adapter.progressDialog;
		assertEquals(app.getString(R.string.pdf_download_title), shadowOf(dialog).getTitle().toString());
		// The dialog ends at 100 and is closed, not left open after the viewer starts.
		assertEquals(100, dialog.getProgress());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void withoutAPdfReaderOrWithoutSdCardTheOnlineViewerShowsThePdf() throws Exception
	{
		open();
		// With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
		// takes an intent, as on a device without a PDF reader.
		shadowOf(app.getApplication()).checkActivities(true);
		tap(0);
		viewerShows(PDFS + "rooster.pdf");
		// The download is still kept, even though the online viewer shows it.
		assertTrue(new File(folder, "rooster.pdf").isFile());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(1);
		viewerShows(PDFS + "prijzen.pdf");
		// With the card removed nothing is written, and the viewer is opened straight away.
		assertFalse(new File(folder, "prijzen.pdf").exists());
	}

	@Test
	public void aCancelledDownloadKeepsAndOpensNothing() throws Exception
	{
		open();
		List<Runnable> held = new ArrayList<>();
		// The task's work is only collected here, so the dialog can be cancelled before the
		// download has run at all.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		tap(0);
		adapter.progressDialog.cancel();
		AppHost.settle();
		// Cancelling clears downloadTask and closes the dialog.
		assertNull(adapter.downloadTask);
		assertFalse(adapter.progressDialog.isShowing());
		// Running the held work afterwards must still neither open an activity nor leave a file.
		held.forEach(Runnable::run);
		AppHost.settle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(new File(folder, "rooster.pdf").exists());
	}

	@Test
	public void aFailedDownloadOpensNothingAndLeavesNoFile() throws Exception
	{
		open();
		// As when the CMS lists a PDF that the server no longer holds.
		((PdfItem) adapter.items.get(0)).setUrl("vervallen");
		tap(0);
		PdfDownloadTask task = adapter.downloadTask;
		// The task runs off the main thread, so its status is polled until FINISHED, and settling
		// then runs the main-thread follow-up.
		AppHost.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		AppHost.settle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(new File(folder, "vervallen.pdf").exists());
		assertFalse(adapter.progressDialog.isShowing());
	}

	@Test
	public void aDownloadBrokenOffMidwayOpensNothingAndLeavesNoFile() throws Exception
	{
		open();
		// Port 0 takes any free port, with a backlog of one, bound to loopback only.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// A server that sends the start of the PDF, and then the connection drops.
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reading up to the blank line consumes the request headers before the reply
					// is written.
					while (!request.readLine().isEmpty()) {
					}
					// The chunk header announces hex 1000, i.e. 4096 bytes, but only the first few
					// bytes follow before the socket closes, so reading the body fails partway.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n%PDF-1.4\n".getBytes());
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}).start();
			// Downloads are built from baseUrl, so pointing it at the local server sends the
			// tapped PDF there.
			adapter.baseUrl = "http://127.0.0.1:" + server.getLocalPort();
			tap(0);
			PdfDownloadTask task = adapter.downloadTask;
			AppHost.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		}
		AppHost.settle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(new File(folder, "rooster.pdf").exists());
	}

	@Test
	public void twoFingersOnTheViewerTurnZoomOnAndOneTurnsItOff()
	{
		// The viewer needs only the "linktovisit" extra with the PDF's URL.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivityGV.class)
				.putExtra("linktovisit", PDFS + "rooster.pdf");
		WebView web = Robolectric.buildActivity(PDFViewerActivityGV.class, intent).setup().get().findViewById(R.id.pdf_webview);
		web.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		assertFalse(web.getSettings().supportZoom());
		// The pointer index is packed into the action: 1 shifted by ACTION_POINTER_INDEX_SHIFT
		// marks the second finger going down.
		web.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
		web.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2));
		// Zoom turns on during the two-finger move, together with the built-in zoom controls.
		assertTrue(web.getSettings().supportZoom());
		assertTrue(web.getSettings().getBuiltInZoomControls());
		// Lifting back to one finger turns zoom off again.
		web.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
		assertFalse(web.getSettings().supportZoom());
	}

	/** A touch event with that many fingers side by side. */
	private static MotionEvent touch(int action, int fingers)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Fingers stand 40 pixels apart on one line, e.g. two fingers at x 50 and 90, y 50.
			coords[i].x = 50 + 40 * i;
			coords[i].y = 50;
		}
		// Down and event time are 0, pressure and size 1, and no meta state, button state, device,
		// flags or source.
		return MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** From the app's start, on a device with a mounted SD card that has room: the PDF unit with its thumbnails. */
	private void open() throws Exception
	{
		// Set before launch so the unit sees a mounted card from the start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = AppHost.launch();
		// 50000 free and available blocks out of 100000 give the cache directory room, so no
		// download is refused for space.
		ShadowStatFs.registerStats(app.getExternalCacheDir(), 100000, 50000, 50000);
		GridView grid = (GridView) Views.views(AppHost.show(app, "folders"), GridView.class).get(0);
		adapter = (PdfListAdapter) grid.getAdapter();
		// Both grid rows must exist and both thumbnails must show their served pictures, ROOSTER
		// and PRIJZEN by size, before anything is tapped.
		AppHost.waitFor(() -> grid.getChildCount() == 2 && Views.shows(thumbnail(0), Views.ROOSTER) && Views.shows(thumbnail(1), Views.PRIJZEN));
		folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "_PDF");
	}

	private ImageView thumbnail(int position)
	{
		// The first GridView under the content holder is looked up again on each call rather than
		// kept.
		GridView grid = (GridView) Views.views(app.findViewById(R.id.contentholder), GridView.class).get(0);
		return (ImageView) grid.getChildAt(position).findViewById(R.id.pdf_thumbnail);
	}

	private void tap(int position)
	{
		// A click on the thumbnail itself starts the download.
		thumbnail(position).performClick();
	}

	private void viewerShows(String pdf)
	{
		Intent intent = Views.started(app);
		assertEquals(PDFViewerActivityGV.class.getName(), intent.getComponent().getClassName());
		assertEquals(pdf, intent.getStringExtra("linktovisit"));
		PDFViewerActivityGV viewer = Robolectric.buildActivity(PDFViewerActivityGV.class, intent).setup().get();
		WebView web = viewer.findViewById(R.id.pdf_webview);
		// The online viewer's address gets the PDF URL appended as its url parameter, unencoded.
		assertEquals("http://docs.google.com/viewer?embedded=true&url=" + pdf, shadowOf(web).getLastLoadedUrl());
	}
}
