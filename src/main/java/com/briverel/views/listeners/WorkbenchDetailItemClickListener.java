/*
 * Starts the workbench detail screen for a tapped project row, carrying the Project in an intent
 * extra.
 */
package com.briverel.views.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.Project;

public class WorkbenchDetailItemClickListener implements AdapterView.OnItemClickListener {

	private Activity activity;

	public WorkbenchDetailItemClickListener(Activity activity) {
		this.activity = activity;
	}

	// Called when a project is clicked
	// Calls details view
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Needs Project items in the adapter.
		Project project = (Project) parent.getAdapter().getItem(position);
		Intent intent = new Intent(view.getContext(), WorkbenchDetailActivity.class);
		// Uses the same key as the library project list; the Project must be Serializable or
		// Parcelable.
		intent.putExtra("com.briverel.models.project", project);
		activity.startActivity(intent);
	}
}
