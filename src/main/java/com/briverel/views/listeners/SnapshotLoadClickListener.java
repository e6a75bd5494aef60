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
	private int snapshotId;
	private int changeId;


	public SnapshotLoadClickListener(DetailActivity activity, int snapshotId, int changeId) {
		this.activity = activity;
		this.snapshotId = snapshotId;
		this.changeId = changeId;
	}

	@Override
	public void onClick(View view) {
		// The loading message shows while the snapshot is fetched.
		UiUtils.showProgressResId(activity, R.string.loading_snapshot);
		// The ids go in this order, snapshot then change. The opener also gets the snapshot id.
		new SnapshotLoadTask(activity, new SnapshotOpener(activity, snapshotId), new ChangeQuery()).start(new Integer[] { snapshotId, changeId });
	}

}
