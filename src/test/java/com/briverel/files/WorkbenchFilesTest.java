/*
 * Covers uploads and new folders started from the workbench toolbar. toolbarMenu opens the action
 * button's popup and taps an entry by index. The photo tests answer the started PICK or
 * IMAGE_CAPTURE request by hand through receiveResult, with MediaStoreStandIn registered under the
 * media authority so that content URIs resolve to file paths. Each test then checks the shown list
 * and the server's listing, searched with fileNamed, for where the new file or folder went.
 */
package com.briverel.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briverel.R;
import com.briverel.activities.WorkbenchDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** Jobs: upload a photo from the gallery or the camera, create a folder. */
public class WorkbenchFilesTest extends FilesTestBase
{
	/**
	 * These bytes are written as the picture. The server's stored file_size must equal their
	 * count, 11.
	 */
	private static final byte[] JPEG = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 'p', 'h', 'o', 't', 'o', (byte) 0xff, (byte) 0xd9};

	/** Taps the toolbar action button and then the popup's entry (0 camera, 1 gallery, 2 new folder). */
	private void toolbarMenu(WorkbenchDetailActivity activity, int entry)
	{
		activity.findViewById(R.id.file_tree_toolbar_action_button).performClick();
		// The popup's content view holds the entries as children, in menu order.
		ViewGroup menu = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(entry).performClick();
		idle();
	}

	@Test
	public void photoFromTheGalleryIsUploadedIntoTheCurrentFolder() throws Exception
	{
		// Registering the provider under the media authority sends the app's queries on the picked
		// URI to this instance.
		MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		WorkbenchDetailActivity activity = openWorkbenchSignedIn(304);
		toolbarMenu(activity, 1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Request code 2 marks a gallery pick; the camera test expects 3.
		assertEquals(2, pick.requestCode);

		// The gallery answers with a media-store URI whose _data column names the picture.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/site-visit.jpg");
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), JPEG);
		// add records the path and returns a media-store URI ending in its 1-based index. The
		// first call gives .../1, and the query for that URI subtracts 1 to answer paths[0] in
		// _data.
		Uri picked = media.add(picture.getPath());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();

		// The toast is the upload-successful text with the file name appended directly, with no
		// separator.
		assertEquals(activity.getString(R.string.upload_successful) + "site-visit.jpg", ShadowToast.getTextOfLatestToast());
		assertTrue(shownTexts(activity).contains("site-visit.jpg"));
		JSONObject stored = fileNamed(server.folders(304).getJSONArray("files"), "site-visit.jpg");
		// With no folder entered, the upload lands in folder 431, the one open at the start. The
		// camera test enters CAD and gets 432.
		assertEquals(431, stored.getInt("folder_id"));
		assertEquals(JPEG.length, stored.getInt("file_size"));
	}

	@Test
	public void photoFromTheCameraIsUploadedIntoTheOpenSubfolder() throws Exception
	{
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		WorkbenchDetailActivity activity = openWorkbenchSignedIn(304);
		tapRow(activity, "CAD");
		toolbarMenu(activity, 0);
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(3, capture.requestCode);
		// The camera writes the picture where the app asked it to (the media store's entry for its file).
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture intent's EXTRA_OUTPUT is a content URI that the app set before starting the
		// camera. getRealPathFromUri turns it back into a path through the provider's query, and
		// the test writes the picture there as a camera would.
		File file = new File(com.briverel.files.IoUtils.getRealPathFromUri(activity, output));
		Files.write(file.toPath(), JPEG);
		// The camera hands back no data intent, so the app has to find the picture from the output
		// URI it chose.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		idle();

		// The app picks the file name, so the test reads it from the path instead of fixing it.
		String name = file.getName();
		assertTrue(shownTexts(activity).contains(name));
		JSONObject stored = fileNamed(server.folders(304).getJSONArray("files"), name);
		assertEquals(432, stored.getInt("folder_id"));
	}

	@Test
	public void photoButtonOffersTheGallery()
	{
		WorkbenchDetailActivity activity = openWorkbenchSignedIn(304);
		// The project photo button opens a chooser whose first item is the gallery. Picking it
		// starts the same PICK request, code 2, as the toolbar entry.
		activity.findViewById(R.id.details_project_photo).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.choose_from_gallery), dialog.getListView().getAdapter().getItem(0).toString());
		shadowOf(dialog).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(2, pick.requestCode);
	}

	@Test
	public void newFolderIsCreatedInTheCurrentFolder() throws Exception
	{
		// Project 306 starts empty. The new folder's parent must be 451, the folder the workbench
		// opens on.
		WorkbenchDetailActivity activity = openWorkbenchSignedIn(306);
		toolbarMenu(activity, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.new_folder_text)).setText("Seals");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(shownTexts(activity).contains("Seals"));
		// The empty project's no-files help goes once the listing has content.
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.file_tree_no_files_layout).getVisibility());
		JSONObject seals = fileNamed(server.folders(306).getJSONArray("folders"), "Seals");
		assertEquals(451, seals.getInt("parent_folder_id"));
	}

	/** An empty name and a name a sibling has (in any case) are refused with their alerts and nothing is posted. */
	@Test
	public void emptyOrExistingFolderNamesAreRefused() throws Exception
	{
		WorkbenchDetailActivity activity = openWorkbenchSignedIn(304);
		// Each pass opens a new dialog. The empty name gets the empty-name alert, and cad differs
		// from the existing CAD only in case, so it gets the folder-exists alert.
		for (String name : new String[] {"", "cad"})
		{
			toolbarMenu(activity, 2);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.new_folder_text)).setText(name);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(activity.getString(name.isEmpty() ? R.string.empty_folder_name_body : R.string.folder_exists_body), alertText());
		}
		// Project 304 still has just its one folder, so neither name reached the server.
		assertEquals(1, server.folders(304).getJSONArray("folders").length());
	}

	static JSONObject fileNamed(JSONArray nodes, String name) throws Exception
	{
		// optString falls back to folder_name only when file_name is absent, so the same lookup
		// works for both the files array and the folders array.
		for (int i = 0; i < nodes.length(); i++)
			if (name.equals(nodes.getJSONObject(i).optString("file_name", nodes.getJSONObject(i).optString("folder_name"))))
				return nodes.getJSONObject(i);
		throw new AssertionError("the server has no " + name + " in " + nodes);
	}
}
