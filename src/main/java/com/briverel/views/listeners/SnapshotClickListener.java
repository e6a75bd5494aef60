/*
 * Opens the file of one snapshot change when its view is clicked, using the detail activity's
 * project id; the change is fixed at construction.
 */
package com.briverel.views.listeners;

import android.view.View;

import com.briverel.activities.DetailActivity;
import com.briverel.files.FileOpener;
import com.briverel.models.ChangeType;
import com.briverel.models.SnapshotChange;

public class SnapshotClickListener implements View.OnClickListener {

	private DetailActivity activity;
	private SnapshotChange change;

	public SnapshotClickListener(DetailActivity activity, SnapshotChange change) {
		this.activity = activity;
		this.change = change;
	}

	@Override
	public void onClick(View view) {
		// Changes of type DELETED are ignored.
		if (change.getChangeType() != ChangeType.DELETED) {
			FileOpener.openProjectFile(activity, change.getFile(), activity.getProject().getId());
		}
	}

}
