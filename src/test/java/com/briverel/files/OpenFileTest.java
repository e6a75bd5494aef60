/*
 * Checks which viewer activity a file is sent to. The first test taps rows in project 304's tree
 * and reads the started intents, including the extras each viewer receives. The second calls
 * FileOpener.launchFileViewer directly with files made by the file helper: a PDF, a STEP file
 * marked viewable in 3D, and an HSF file too large to open. The third compares the type strings
 * the server sends with those getFileTypeForExtension derives from names.
 */
package com.briverel.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briverel.R;
import com.briverel.activities.HoopsViewerActivity;
import com.briverel.activities.ImageViewActivity;
import com.briverel.activities.NoPreviewSupportedActivity;
import com.briverel.activities.TextViewerActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.File;
import com.briverel.models.Project;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

/** Job: open a file from the file tree; the screen is chosen by the file's type. */
public class OpenFileTest extends FilesTestBase
{
	@Test
	public void tappingFilesInTheTreeOpensTheViewerForTheirType()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
		WorkbenchDetailActivity activity = openWorkbench(304);

		Intent image = tapRow(activity, "pump.png");
		assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
		// Images reach their viewer as a list in list_of_files, with pump.png as its first entry,
		// together with the project id under project_id.
		ArrayList<File> images = image.getParcelableArrayListExtra("list_of_files");
		assertEquals("pump.png", images.get(0).getName());
		assertEquals(304, image.getIntExtra("project_id", 0));

		assertEquals(TextViewerActivity.class.getName(), tapRow(activity, "readme.txt").getComponent().getClassName());

		// pump.step sits inside the CAD folder, so the folder is entered before that row can be
		// tapped. The model's intent carries a File whose main file is the associated pump.hsf.
		tapRow(activity, "CAD");
		Intent model = tapRow(activity, "pump.step");
		assertEquals(HoopsViewerActivity.class.getName(), model.getComponent().getClassName());
		assertEquals("pump.hsf", ((File) model.getParcelableExtra("com.briverel.models.file")).findMainFile().getName());
	}

	@Test
	public void otherTypesTooLargeModelsAndViewable3d()
	{
		WorkbenchDetailActivity activity = openWorkbenchSignedIn(301);
		Project project = activity.getProject();

		File pdf = file("spec-sheet.pdf", "application/pdf", 100);
		FileOpener.launchFileViewer(activity, pdf, null, project, 301);
		assertEquals(NoPreviewSupportedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		File viewable = file("part.step", "application/step", 100);
		// Marked viewable in 3D, a STEP file goes to the 3D viewer, where the PDF went to the
		// no-preview screen.
		viewable.setViewable3d(true);
		FileOpener.launchFileViewer(activity, viewable, null, project, 301);
		assertEquals(HoopsViewerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// 15728640 bytes is 15 × 1024 × 1024. At this size no activity is started, and a dialog is
		// shown in its place.
		File big = file("big.hsf", FileType.HSF.getValue(), 15728640);
		FileOpener.launchFileViewer(activity, big, null, project, 301);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Closed with back, the alert shows again next time.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		// Opening the same file again brings the alert back. alertText reads its body, which must
		// be the file-too-large text, and then closes it.
		FileOpener.launchFileViewer(activity, big, null, project, 301);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.file_too_large_body), alertText());
	}

	/** The types the server sends (image/png, text/plain, application/x-hsf) are those getFileTypeForExtension gives. */
	@Test
	public void serverTypesMatchTheTypesOfExtensions() throws Exception
	{
		JSONArray files = server.folders(304).getJSONArray("files");
		// The last file in project 304's listing holds the model. Its first associated file is the
		// HSF whose server type must equal the type derived from its name.
		JSONObject hsf = files.getJSONObject(files.length() - 1).getJSONArray("associated_files").getJSONObject(0);
		assertEquals(hsf.getString("type"), FileOpener.getFileTypeForExtension(hsf.getString("name")));
		assertEquals("image/png", FileOpener.getFileTypeForExtension("pump.png"));
		assertEquals("text/plain", FileOpener.getFileTypeForExtension("readme.txt"));
		// Matching ignores case and uses what follows the last dot, not the first: shot.v2.JPG
		// gives the JPEG type.
		assertEquals(FileType.JPEG.getValue(), FileOpener.getFileTypeForExtension("shot.v2.JPG"));
		assertTrue(file("x", FileType.GIF.getValue(), 1).isImage());
	}

	/**
	 * Every file made here has id 999. ViewersTest relies on that id when it sends a processed
	 * event for the image it adds.
	 */
	static File file(String name, String type, int size)
	{
		File file = new File();
		file.setId(999);
		file.setName(name);
		file.setFileType(type);
		file.setSize(size);
		return file;
	}
}
