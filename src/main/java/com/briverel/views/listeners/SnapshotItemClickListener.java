/*
 * List form of the snapshot click handling: the tapped row's SnapshotChange is opened as a project
 * file unless its change type is DELETED.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.briverel.activities.DetailActivity;
import com.briverel.files.FileOpener;
import com.briverel.models.ChangeType;
import com.briverel.models.SnapshotChange;

public class SnapshotItemClickListener implements AdapterView.OnItemClickListener {

	private DetailActivity activity;

	public SnapshotItemClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter must supply SnapshotChange items; the project id comes from the activity at
		// click time.
		SnapshotChange change = (SnapshotChange) parent.getAdapter().getItem(position);
		if (change.getChangeType() != ChangeType.DELETED) {
			FileOpener.openProjectFile(activity, change.getFile(), activity.getProject().getId());
		}
	}
}
