/*
 * Opens the snapshots screen for a loaded snapshot, with a minimal project built from the project
 * id given at construction. A null snapshot does nothing and leaves any progress dialog as it is.
 */
package com.briverel.views.callbacks2;

import android.app.Activity;
import android.content.Intent;

import com.briverel.activities.SnapshotsActivity;
import com.briverel.models.Project;
import com.briverel.models.Snapshot;
import com.briverel.views.callbacks.SnapshotCallback;
import com.briverel.views.util.UiUtils;

import java.util.Date;

public class SnapshotOpener implements SnapshotCallback {

    private Activity activity;
    private int projectId;

    public SnapshotOpener(Activity activity, int projectId) {
        this.activity = activity;
        this.projectId = projectId;
    }

    @Override public void onSnapshotLoaded(Snapshot snapshot) {
        if (snapshot != null) {
            openSnapshots(snapshot);
        }
    }

    private void openSnapshots(Snapshot snapshot) {
        Intent intent = new Intent(activity, SnapshotsActivity.class);
        intent.putExtra("com.briverel.models.snapshot", snapshot);
        intent.putExtra("com.briverel.models.project", buildProject());
        activity.startActivity(intent);
        UiUtils.dismissProgress();
    }

    /**
     * Holds only the constructor's id and the current time as created date. For example,
     * SnapshotOpener(activity, 42) gives a project with id 42 created now.
     */
    private Project buildProject() {
        Project project = new Project();
        project.setId(projectId);
        project.setCreatedDate(new Date());
        return project;
    }
}
