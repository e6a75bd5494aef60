/*
 * Loads one snapshot of a project on click. It shows a loading progress message, then starts a
 * snapshot load whose result goes to a SnapshotOpener.
 */
package com.briverel.views.listeners;

import android.view.View;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.models.ChangeQuery;
import com.briverel.tasks.SnapshotLoadTask;
import com.briverel.views.callbacks2.SnapshotOpener;
import com.briverel.views.util.UiUtils;

public class SnapshotLoadClickListener implements View.OnClickListener {

	private DetailActivity activity;
	private int projectId;
	/**
	 * Both ids are fixed at construction, so one listener always loads the same snapshot.
	 */
	private int snapshotId;


	public SnapshotLoadClickListener(DetailActivity activity, int projectId, int snapshotId) {
		this.activity = activity;
		this.projectId = projectId;
		this.snapshotId = snapshotId;
	}

	@Override
	public void onClick(View view) {
		// Progress is shown before the task starts, and each click uses a fresh ChangeQuery.
		UiUtils.showProgressResId(activity, R.string.loading_snapshot);
		// The ids go in this order, project then snapshot. The opener also gets the project id.
		new SnapshotLoadTask(activity, new SnapshotOpener(activity, projectId), new ChangeQuery()).start(new Integer[] { projectId, snapshotId });
	}

}
