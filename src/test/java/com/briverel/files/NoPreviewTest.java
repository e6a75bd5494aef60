/*
 * Drives NoPreviewSupportedActivity, the screen a file gets when the app has no viewer of its own
 * for it. openPdf reaches it the way a user does: it taps the Docs folder and then the PDF in
 * project 301's workbench, and builds the activity from the intent that tap started. One test
 * follows the open-in-another-app button to a VIEW intent on a downloaded copy. Another reads back
 * the wish that the request-preview button posts to the server. The last builds the screen
 * straight from hand-made intents to see which buttons a role, a file name and the too-old flag
 * leave visible.
 */
package com.briverel.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.briverel.R;
import com.briverel.activities.NoPreviewSupportedActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.Project;
import com.briverel.models.Role;
import com.briverel.views.fragments.HardwareInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs: open a file in another app, request preview support for its format. */
public class NoPreviewTest extends FilesTestBase
{
	private NoPreviewSupportedActivity openPdf()
	{
		WorkbenchDetailActivity workbench = openWorkbenchSignedIn(301);
		tapRow(workbench, "Docs");
		// tapRow only returns the intent that the tap started, so the screen is built here from
		// that intent. The PDF's row is looked up only after the Docs row has been tapped.
		NoPreviewSupportedActivity activity = Robolectric.buildActivity(NoPreviewSupportedActivity.class,
				tapRow(workbench, "spec-sheet.pdf")).setup().get();
		idle();
		return activity;
	}

	@Test
	public void openInAnotherAppDownloadsAndOffersTheLocalCopy() throws Exception
	{
		NoPreviewSupportedActivity activity = openPdf();
		View button = activity.findViewById(R.id.no_preview_open_in_other_app);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		idle();

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The intent points at a local file: a file: URI under a BriveRel directory, not the
		// server's address. Its bytes are read back to show that the download finished and holds
		// the PDF's content.
		assertEquals("file", view.getData().getScheme());
		assertTrue(view.getData().getPath().contains("/BriveRel/"));
		String pdf = new String(Files.readAllBytes(Paths.get(view.getData().getPath())), "UTF-8");
		assertTrue(pdf.startsWith("%PDF-1.4\n% stand-in spec sheet"));
		// The button is left enabled once the download is done, so it can be used again.
		assertTrue(button.isEnabled());
	}

	@Test
	public void requestPreviewSendsAWishWithTheFormatIdsUrlAndHardware() throws Exception
	{
		NoPreviewSupportedActivity activity = openPdf();
		((CheckBox) activity.findViewById(R.id.no_preview_supported_hardware_info_checkbox_text)).setChecked(true);
		// Ticking the hardware-info box first is what puts the HardwareInfo.describe() text into
		// the wish that is checked below.
		activity.findViewById(R.id.no_preview_request_preview).performClick();
		idle();

		// The wish's body travels in its email field and its tag in message. The body starts with
		// the format-requested text and the extension .pdf. It then carries file ID 505, project
		// ID 301 and the file's web URL on the test server.
		JSONObject wish = server.wishes().get(0);
		String text = wish.getString("email");
		assertTrue(text, text.startsWith(activity.getString(R.string.wish_format_requested) + " .pdf"));
		assertTrue(text, text.contains("File ID:505") && text.contains("Project ID:301"));
		assertTrue(text, text.contains("URL:" + server.url() + "/web/projects/301/files/505"));
		assertTrue(text, text.contains(HardwareInfo.describe()));
		assertEquals(activity.getString(R.string.wish_request_preview_tag), wish.getString("message"));
	}

	/** The button hides for a role without download unless the file is a PDF; an old device hides the request. */
	@Test
	public void buttonsFollowTheRoleTheFileAndTheDevice()
	{
		// The role here has only the comment permission. The open button is hidden for part.step
		// and shown for sheet.pdf, so PDFs are exempt from the download rule.
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
		Project project = new Project();
		Role viewer = new Role();
		viewer.setPermissions(new ArrayList(Arrays.asList("comment")));
		project.setRole(viewer);
		assertEquals(View.GONE, noPreview(project, "part.step", false).findViewById(R.id.no_preview_open_in_other_app).getVisibility());
		assertEquals(View.VISIBLE, noPreview(project, "sheet.pdf", false).findViewById(R.id.no_preview_open_in_other_app).getVisibility());
		// A new Project with no role set, with the too-old flag on, still shows the open button.
		// The request button goes instead, and the title switches to the device-too-old text.
		NoPreviewSupportedActivity old = noPreview(new Project(), "part.step", true);
		assertEquals(View.VISIBLE, old.findViewById(R.id.no_preview_open_in_other_app).getVisibility());
		assertEquals(View.GONE, old.findViewById(R.id.no_preview_request_preview).getVisibility());
		assertEquals(old.getString(R.string.no_preview_device_too_old_title),
				((android.widget.TextView) old.findViewById(R.id.no_preview_supported_title)).getText().toString());
	}

	/**
	 * Builds the screen without going through the tree. It uses the given project, the
	 * isFileTooOld flag and a File from OpenFileTest.file with an empty type and size 10, so each
	 * case sets only what it checks.
	 */
	private NoPreviewSupportedActivity noPreview(Project project, String name, boolean tooOld)
	{
		Intent intent = new Intent().putExtra("com.briverel.models.project", project).putExtra("isFileTooOld", tooOld)
				.putExtra("com.briverel.models.file", OpenFileTest.file(name, "", 10));
		return Robolectric.buildActivity(NoPreviewSupportedActivity.class, intent).setup().get();
	}
}
