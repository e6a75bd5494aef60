/*
 * Decides whether the open-in-other-app button shows by checking the project's role permissions
 * and the file's mime type. It can swap the text to a device-too-old message and wires the
 * request-preview button. openInOtherApp downloads the file from getFile() with a FileDownloadTask
 * and hands the result to NoPreviewDownloadCallback.
 */
package com.briverel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.files.FileOpener;
import com.briverel.models.ActivityType;
import com.briverel.models.Project;
import com.briverel.tasks.FileDownloadTask;
import com.briverel.views.listeners.WishPreviewClickListener;
import com.briverel.views.util.UiUtils;

import java.util.Locale;

/**
 * Shown for a file with no preview. Offers opening it in another app and requesting a preview.
 * Expects the project as the "com.briverel.models.project" parcelable extra.
 */
public class NoPreviewSupportedActivity extends ViewerActivity
{
	private Project project;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_preview_supported);
		
		Bundle extras = getIntent().getExtras();
		project = (Project)extras.getParcelable("com.briverel.models.project");
		
		Button button = (Button)findViewById(R.id.no_preview_open_in_other_app);
		
		// The button is hidden only when all three hold: the project has a role, that role's
		// permissions lack the Locale.US lowercase form of ActivityType.DOWNLOAD, and the file's
		// mime type is not "application/pdf". So a role without download permission still sees the
		// button for a PDF, and a project with no role always sees it.
		if (project.getRole() != null)
		{
			if (!project.getRole().getPermissions().contains(ActivityType.DOWNLOAD.toString().toLowerCase(Locale.US)) && 
					!FileOpener.getMimeType(getFile().getName()).equals("application/pdf"))
			{
				button.setVisibility(View.GONE);
			}
			else
			{
				button.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			button.setVisibility(View.VISIBLE);
		}
		
		// When "isFileTooOld" is true, the title and body switch and the request-preview button is
		// hidden; its click listener is still attached below.
		if (getIntent().getBooleanExtra("isFileTooOld", false))
		{
			TextView title = (TextView)findViewById(R.id.no_preview_supported_title);
			title.setText(getString(R.string.no_preview_device_too_old_title));
			
			TextView body = (TextView)findViewById(R.id.no_preview_supported_body);
			body.setText(getString(R.string.no_preview_device_too_old_body));
			
			findViewById(R.id.no_preview_request_preview).setVisibility(View.GONE);
		}
		
		Button reqPreviewButton = (Button)findViewById(R.id.no_preview_request_preview);
		reqPreviewButton.setOnClickListener(new WishPreviewClickListener(this, getFile(), project));
	}
	
	public void openInOtherApp(View view)
	{
		// The tapped view is disabled while the download runs and is handed to the callback.
		view.setEnabled(false);
		
		String fileName = getFile().getName();
		
		UiUtils.showProgress(this, getString(R.string.no_preview_send_to_loading));
		// The task gets the application context; the callback gets this activity in two of its
		// parameters, plus the view and file name.
		FileDownloadTask downloader = new FileDownloadTask(this.getApplicationContext(), fileName, 
				new NoPreviewDownloadCallback(this, view, this, fileName));
			
		downloader.start(new String[]{getFile().getUri()});
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
