/*
 * Exercises the three viewer activities, each built from an intent taken from a tap in project
 * 304's workbench and sometimes edited first: HoopsViewerActivity for the STEP model,
 * ImageViewActivity for images and TextViewerActivity for readme.txt. Two tests send
 * file_processed_event broadcasts through LocalBroadcastManager to see how a viewer reacts when a
 * file finishes processing. One test leaves the UI aside and points FileDownloader at a local
 * socket that cuts its reply short, to check that the cache keeps nothing.
 */
package com.briverel.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.activities.HoopsViewerActivity;
import com.briverel.activities.ImageViewActivity;
import com.briverel.activities.TextViewerActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.infrastructure.cache.FileDownloader;
import com.briverel.models.File;
import com.briverel.views.ImageViewPager;
import com.briverel.views.fragments.HardwareInfo;
import com.briverel.views.hoops.AndroidUserMobileSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;

/** Jobs: view a 3D model, view images, read a text file. */
public class ViewersTest extends FilesTestBase
{
	@Test
	public void modelIsDownloadedIntoTheCacheAndLoaded() throws Exception
	{
		WorkbenchDetailActivity workbench = openWorkbenchSignedIn(304);
		tapRow(workbench, "CAD");
		// The viewer gets the same File extra as the tap's intent, whose main file is pump.hsf.
		HoopsViewerActivity viewer = Robolectric.buildActivity(HoopsViewerActivity.class, tapRow(workbench, "pump.step")).setup().get();
		idle();

		ViewGroup container = (ViewGroup) viewer.findViewById(android.R.id.content);
		// The first child of the content view is the layout that holds the model surface at index
		// 0 and the wish link at index 1.
		ViewGroup surfaceLayout = (ViewGroup) container.getChildAt(0);
		assertTrue(surfaceLayout.getChildAt(0) instanceof AndroidUserMobileSurfaceView);
		// The model is downloaded into the app's private hsfcache directory. The first file there
		// must end with pump.hsf and hold exactly the server's model text.
		java.io.File cached = viewer.getDir("hsfcache", 0).listFiles()[0];
		assertTrue(cached.getName().endsWith("pump.hsf"));
		assertEquals("stand-in model: cylinder r 40 h 90\n", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
		assertNull(ShadowToast.getTextOfLatestToast());

		TextView link = (TextView) surfaceLayout.getChildAt(1);
		assertEquals(viewer.getString(R.string.wish_3D_viewer_button), link.getText().toString());
		link.performClick();
		idle();
		assertNotNull(viewer.getSupportFragmentManager().findFragmentByTag(HardwareInfo.TAG));
	}

	@Test
	public void unprocessedModelWaitsForTheProcessedEvent()
	{
		WorkbenchDetailActivity workbench = openWorkbenchSignedIn(304);
		tapRow(workbench, "CAD");
		Intent intent = tapRow(workbench, "pump.step");
		File unprocessed = intent.getParcelableExtra("com.briverel.models.file");
		// With its children cleared, findMainFile finds nothing, so the viewer treats the model as
		// unprocessed and shows the being-processed text instead of a surface.
		unprocessed.setChildren(null);
		intent.putExtra("com.briverel.models.file", unprocessed);
		HoopsViewerActivity viewer = Robolectric.buildActivity(HoopsViewerActivity.class, intent).setup().get();
		idle();
		assertTrue(shownTexts(viewer).contains(viewer.getString(R.string.file_being_processed)));

		// Another file's event changes nothing; this file's event reloads its details with the model.
		LocalBroadcastManager.getInstance(viewer).sendBroadcast(new Intent("file_processed_event").putExtra("file", 531).putExtra("project", 304));
		idle();
		// Event 531 is for a different file, so the main file stays null. Event 532, this model's
		// id, reloads the File and brings pump.hsf back, and the surface is then added.
		assertNull(viewer.getFile().findMainFile());
		LocalBroadcastManager.getInstance(viewer).sendBroadcast(new Intent("file_processed_event").putExtra("file", 532).putExtra("project", 304));
		idle();
		assertEquals("pump.hsf", viewer.getFile().findMainFile().getName());
		ViewGroup surfaceLayout = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(surfaceLayout.getChildAt(0) instanceof AndroidUserMobileSurfaceView);
	}

	@Test
	public void imagesArePagedAndTheTitleFollowsThePage()
	{
		WorkbenchDetailActivity workbench = openWorkbenchSignedIn(304);
		Intent intent = tapRow(workbench, "pump.png");
		ArrayList<File> images = intent.getParcelableArrayListExtra("list_of_files");
		File frame = OpenFileTest.file("frame.png", "image/png", 10);
		frame.setUri(server.url() + "/content/files/511/frame.png");
		images.add(frame);
		intent.putParcelableArrayListExtra("list_of_files", images);
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		idle();

		ImageViewPager pager = (ImageViewPager) viewer.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.image_view);
		// The page shows the decoded image itself: its intrinsic width is 32.
		assertEquals(32, image.getDrawable().getIntrinsicWidth());
		// A double tap zooms in, and the pager then leaves drags to the image.
		for (long t : new long[] {0, 10, 100, 110})
			image.dispatchTouchEvent(android.view.MotionEvent.obtain(0, t, t % 100 == 0 ? 0 : 1, 16, 16, 0));
		// The four events above all land at (16,16). t % 100 == 0 picks action 0 (down) at times 0
		// and 100, and action 1 (up) at 10 and 110, which makes a double tap. The new down event
		// here, at time 200 and point (5,5), must make the pager's onTouchEvent return false.
		assertFalse(pager.onTouchEvent(android.view.MotionEvent.obtain(200, 200, 0, 5, 5, 0)));
		pager.setCurrentItem(1);
		idle();
		// Moving to page 1 sets the action bar title to the added frame's name.
		assertEquals("frame.png", viewer.getSupportActionBar().getTitle());

		// The processed event for the file shown rebuilds the pager.
		LocalBroadcastManager.getInstance(viewer).sendBroadcast(new Intent("file_processed_event").putExtra("file", 999));
		idle();
		// 999 is the id OpenFileTest.file gave the added frame, the page on show. After the
		// rebuild the pager still holds both pages.
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void aDownloadCutOffLeavesNothingInTheCache() throws Exception
	{
		// A server that promises 100 bytes, sends 7 and hangs up.
		final java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		// Accepts one connection and reads request lines until the blank line that ends the
		// headers. It then writes headers promising 100 bytes, sends the 7-byte body partial, and
		// try-with-resources closes the socket.
		new Thread(() -> {
			try (java.net.Socket s = socket.accept())
			{
				java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
				while (!in.readLine().isEmpty()) { }
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\npartial".getBytes("UTF-8"));
			}
			catch (java.io.IOException ignored) { }
		}).start();
		// The briverel.server system property is set to the socket's loopback address and port
		// before getCachedFile runs.
		System.setProperty("briverel.server", "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort());
		java.io.File file = FileDownloader.getCachedFile(org.robolectric.RuntimeEnvironment.getApplication(), "https://files.example/cut.txt");
		// getCachedFile still returns a File for the cut-off download, but that file must not
		// exist on disk.
		socket.close();
		assertFalse(file.exists());
	}

	@Test
	public void textFileIsShownAsPlainText()
	{
		WorkbenchDetailActivity workbench = openWorkbenchSignedIn(304);
		TextViewerActivity viewer = Robolectric.buildActivity(TextViewerActivity.class, tapRow(workbench, "readme.txt")).setup().get();
		idle();
		WebView web = (WebView) viewer.findViewById(R.id.text_viewer);
		// The text reaches the WebView as data with the text/plain MIME type, not as a URL to
		// load.
		assertEquals("Impeller and volute.\n", shadowOf(web).getLastLoadData().data);
		assertEquals("text/plain", shadowOf(web).getLastLoadData().mimeType);
	}
}
