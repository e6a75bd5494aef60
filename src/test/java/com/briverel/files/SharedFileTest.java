/*
 * Shares a text file from another app into OpenFileActivity with ACTION_SEND and walks its picker:
 * first accounts, then that account's projects, then the project's file tree, where a folder is
 * chosen and the upload button pressed. share() signs in and writes the file to external storage
 * first, so each test starts at the account list. The tests then check the server's records, and
 * the dialog shown after the upload, to see where the file landed and what the dialog's buttons
 * do.
 */
package com.briverel.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briverel.R;
import com.briverel.activities.OpenFileActivity;
import com.briverel.activities.TextViewerActivity;
import com.briverel.models.Account;
import com.briverel.models.FileNode;
import com.briverel.models.Project;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Job: save a file shared from another app into a project's folder. */
public class SharedFileTest extends FilesTestBase
{
	private OpenFileActivity share() throws Exception
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
		File shared = new File(Environment.getExternalStorageDirectory(), "bracket-notes.txt");
		Files.write(shared.toPath(), "Bracket M6 holes.\n".getBytes("UTF-8"));
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
		OpenFileActivity activity = Robolectric.buildActivity(OpenFileActivity.class, send).setup().get();
		idle();
		return activity;
	}

	private static void tap(ListView list, int position)
	{
		// A real row view from the adapter is passed here, where tapRow in FilesTestBase passes
		// null.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	@Test
	public void sharedFileIsUploadedIntoTheChosenFolderAndCanBeViewed() throws Exception
	{
		OpenFileActivity activity = share();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Row 0 is the My projects entry, an Account whose email field holds that label. Tapping
		// it lists the signed-in user's own projects, with Pump Assembly first.
		assertEquals(activity.getString(R.string.my_projects), ((Account) list.getAdapter().getItem(0)).getEmail());
		tap(list, 0);
		assertEquals("Pump Assembly", ((Project) list.getAdapter().getItem(0)).getName());
		tap(list, 0);
		// A disabled file row reused for a folder is enabled again.
		ListView tree = (ListView) activity.findViewById(R.id.workbench_file_tree).findViewById(android.R.id.list);
		// Row 1, built fresh, comes out disabled. Handing it back as the recycled view for row 0,
		// a folder, must give an enabled view, so reuse resets the enabled state.
		View fileRow = tree.getAdapter().getView(1, null, tree);
		assertFalse(fileRow.isEnabled());
		assertTrue(tree.getAdapter().getView(0, fileRow, tree).isEnabled());
		tapRow(activity, "CAD");
		ViewGroup upload = (ViewGroup) activity.findViewById(R.id.open_file_upload_layout);
		// The upload button is taken to be the last child of the upload layout.
		upload.getChildAt(upload.getChildCount() - 1).performClick();
		idle();

		// The server stores the file under folder 432, the CAD folder entered above.
		assertEquals(432, WorkbenchFilesTest.fileNamed(server.folders(304).getJSONArray("files"), "bracket-notes.txt").getInt("folder_id"));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button of the completion dialog opens the uploaded file, here in the text
		// viewer with project 304. The positive button closes the screen, as the next test shows.
		done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextViewerActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(304, view.getIntExtra("project_id", 0));
	}

	/** "My projects" comes first, free accounts are dropped; a paid account lists its projects; close ends the screen. */
	@Test
	public void accountsOfferedAndClosingAfterUpload() throws Exception
	{
		OpenFileActivity activity = share();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Rows 1 and 2 are the accounts with ids 202 and 203, after the My projects row.
		assertEquals(202, (int) ((Account) list.getAdapter().getItem(1)).getAccountId());
		assertEquals(203, (int) ((Account) list.getAdapter().getItem(2)).getAccountId());
		tap(list, 1);
		assertEquals("Turbine Blade", ((Project) list.getAdapter().getItem(0)).getName());
		// After Turbine Blade is chosen, the upload is pressed at once, without entering any
		// folder.
		tap(list, 0);
		ViewGroup upload = (ViewGroup) activity.findViewById(R.id.open_file_upload_layout);
		upload.getChildAt(upload.getChildCount() - 1).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	/** "Create project" on the picker of a paid account: the new project heads that account's list. */
	@Test
	public void projectCreatedFromThePickerHeadsTheList() throws Exception
	{
		OpenFileActivity activity = share();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Row 1 is account 202. That is the account whose project list on the server must then
		// contain the new project.
		tap(list, 1);
		activity.findViewById(R.id.open_file_add_project).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) dialog.findViewById(R.id.new_project_text)).setText("Wing Spar");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		// The created project is inserted at position 0 of the picker's current list rather than
		// appended.
		assertEquals("Wing Spar", ((Project) list.getAdapter().getItem(0)).getName());
		assertTrue(server.projectNames(202).contains("Wing Spar"));
	}
}
