/*
 * Sends a request for preview support of a file's format. On click it builds a multi-line message
 * from the requested-format text, the file extension, the file and project names and ids, the file
 * path and optional hardware details. It then shows a progress dialog and starts a wish send task
 * with the message and a tag.
 */
package com.briverel.views.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.briverel.R;
import com.briverel.models.File;
import com.briverel.models.Project;
import com.briverel.models.Visibility;
import com.briverel.tasks.WishSendTask;
import com.briverel.views.callbacks2.WishSentHandler;
import com.briverel.views.util.UiUtils;
import com.briverel.views.fragments.HardwareInfo;

public class WishPreviewClickListener implements View.OnClickListener {

	private Activity activity;
	private File file;
	private Project project;

	public WishPreviewClickListener(Activity activity, File file, Project project) {
		this.file = file;
		this.activity = activity;
		this.project = project;
	}

	@Override
	public void onClick(View view) {
		String action = activity.getString(R.string.wish_format_requested);
		String extension = file.extractExtension(file.getName());
		CheckBox infoCheckbox = (CheckBox) activity.findViewById(R.id.no_preview_supported_hardware_info_checkbox_text);
		// Hardware details are included only if the checkbox is checked; otherwise a fixed refusal
		// line goes in.
		String hardwareInfo = infoCheckbox.isChecked() ? HardwareInfo.describe() : "Chose not to share hardware info";
		// With no extension found, the whole name is used, so a file named README puts README into
		// the message.
		if (extension == null) extension = file.getName();
		if (Visibility.PRIVATE.getValue().equals(project.getVisibility())) {
		}
		// Each detail begins with spaces and a newline, so the action and extension form the first
		// line and the other details follow one per line.
		String message = action + " " + extension +
				"    \nRequested from: Workbench" +
				"    \nFile Name: " + file.getName() +
		 		"    \nFile ID:" + file.getId() +
				"    \nProject Name: " + project.getName() +
				"    \nProject ID:" + project.getId() +
				"    \nURL:" + file.getPath() +
				"    \n" + hardwareInfo;
		// The second element is the request tag. WishSendTask gets both strings.
		String[] strings = new String[] { message,
				activity.getString(R.string.wish_request_preview_tag)};
		// The progress dialog is shown before the task starts.
		UiUtils.showProgress(activity, activity.getString(R.string.wish_submitting_message));
		new WishSendTask(activity, new WishSentHandler(activity)).start(strings);
	}

}
