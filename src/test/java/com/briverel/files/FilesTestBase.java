package com.briverel.files;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.briverel.JobTestSupport;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.FileNode;
import com.briverel.models.Project;

import org.robolectric.Robolectric;

/** Opens a private project's workbench screen as the project list does, and taps rows of its file tree. */
public abstract class FilesTestBase extends JobTestSupport
{
	protected WorkbenchDetailActivity openWorkbench(int projectId)
	{
		Project project = new Project();
		project.setId(projectId);
		Intent intent = new Intent().putExtra("com.briverel.models.project", project);
		WorkbenchDetailActivity activity = Robolectric.buildActivity(WorkbenchDetailActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	protected WorkbenchDetailActivity openWorkbenchSignedIn(int projectId)
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
		return openWorkbench(projectId);
	}

	/** The text of the app's alert (UiUtils.showAlertDialog), closed with its OK button so the next can show. */
	protected static String alertText()
	{
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		String text = ((android.widget.TextView) dialog.findViewById(com.briverel.R.id.alert_dialog_text)).getText().toString();
		dialog.findViewById(com.briverel.R.id.alert_dialog_button).performClick();
		return text;
	}

	/** Taps the row whose node has the name; returns the activity it starts, or null. */
	protected Intent tapRow(android.app.Activity activity, String name)
	{
		ListView list = (ListView) activity.findViewById(com.briverel.R.id.workbench_file_tree).findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((FileNode) list.getAdapter().getItem(i)).getName()))
			{
				list.performItemClick(null, i, i);
				idle();
				return shadowOf(activity).getNextStartedActivity();
			}
		throw new AssertionError("no row " + name);
	}
}
