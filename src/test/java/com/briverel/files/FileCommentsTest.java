/*
 * Follows the path to a file's comments: open project 301's workbench, enter the Renders folder,
 * open a file in the image viewer and pick comments from its menu. The test then adds a comment
 * and a reply, each through the add-comment screen. Finally it reads the stub server's comment
 * list for the project to check both new entries.
 */
package com.briverel.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.briverel.R;
import com.briverel.activities.AddCommentActivity;
import com.briverel.activities.FileCommentsActivity;
import com.briverel.activities.ImageViewActivity;
import com.briverel.activities.WorkbenchDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: read and comment on a file, from the viewer's menu. */
public class FileCommentsTest extends FilesTestBase
{
	@Test
	public void commentsOfTheFileAreShownAndNewOnesAndRepliesPostToItsProjectAndFile() throws Exception
	{
		WorkbenchDetailActivity workbench = openWorkbenchSignedIn(301);
		// The first tap enters the folder; the second returns the intent that starts the viewer
		// for the file.
		tapRow(workbench, "Renders");
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, tapRow(workbench, "housing.png")).setup().get();
		idle();
		shadowOf(viewer).clickMenuItem(R.id.action_viewer_comments);
		FileCommentsActivity comments = Robolectric.buildActivity(FileCommentsActivity.class,
				shadowOf(viewer).getNextStartedActivity()).setup().get();
		idle();
		assertTrue(shownTexts(comments).contains("Is this the final colour?"));
		assertTrue(shownTexts(comments).contains("Not yet."));

		comments.findViewById(R.id.file_add_comment_button).performClick();
		post(comments, "Matte grey, please.");
		ListView list = (ListView) comments.findViewById(android.R.id.list);
		// Taps the reply button of the first row, which the reply's parent id shows to be comment
		// 603.
		list.getChildAt(0).findViewById(R.id.project_comment_addComment).performClick();
		post(comments, "Agreed.");

		JSONArray all = server.comments(301);
		// The last two entries are the two just posted, in the order they were posted.
		JSONObject added = all.getJSONObject(all.length() - 2), reply = all.getJSONObject(all.length() - 1);
		assertTrue(added.toString().contains("Matte grey, please."));
		assertEquals(501, added.getInt("file_id"));
		assertTrue(added.isNull("parent_id"));
		assertTrue(reply.toString().contains("Agreed."));
		assertEquals(501, reply.getInt("file_id"));
		assertEquals(603, reply.getInt("parent_id"));
	}

	/** Writes the text on the add-comment screen the activity started and submits it. */
	private void post(FileCommentsActivity comments, String text)
	{
		// The add-comment screen was started for a result, and its intent must carry the file's
		// project id.
		Intent intent = shadowOf(comments).getNextStartedActivityForResult().intent;
		assertEquals(301, intent.getIntExtra("project_id", 0));
		AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.add_comment_text)).setText(text);
		add.findViewById(R.id.submitButton).performClick();
		// Idles so the submitted comment reaches the server; the result is never delivered back to
		// the comments screen.
		idle();
	}
}
