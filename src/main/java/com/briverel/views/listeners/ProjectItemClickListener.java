/*
 * Opens the library detail screen for a tapped project row, passing the Project itself as an
 * intent extra.
 */
package com.briverel.views.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briverel.activities.LibraryDetailActivity;
import com.briverel.models.Project;

public class ProjectItemClickListener implements AdapterView.OnItemClickListener {

	private Activity activity;

	public ProjectItemClickListener(Activity activity) {
		this.activity = activity;
	}

	// Called when a project is clicked
	// Calls details view
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter must hold Project items.
		Project project = (Project) parent.getAdapter().getItem(position);
		Intent intent = new Intent(view.getContext(), LibraryDetailActivity.class);
		// The project must be Serializable or Parcelable to fit putExtra, and the receiving screen
		// must read it under this same key.
		intent.putExtra("com.briverel.models.project", project);
		activity.startActivity(intent);
	}
}
