/*
 * Opens the snapshots screen for a snapshot reached from a snapshot notification, passing a
 * minimal project built from the notification's project id. When no snapshot arrives and an
 * Activity is present, the library home screen opens instead.
 */
package com.briverel.views.callbacks2;

import android.app.Activity;
import android.content.Intent;

import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.SnapshotsActivity;
import com.briverel.models.Project;
import com.briverel.models.Snapshot;
import com.briverel.models.notification.SnapshotNotification;
import com.briverel.views.callbacks.SnapshotCallback;
import com.briverel.views.util.UiUtils;

import java.util.Date;

public class LibrarySnapshotHandler implements SnapshotCallback {

    private Activity activity;
    private SnapshotNotification notification;

    public LibrarySnapshotHandler(Activity activity, SnapshotNotification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override public void onSnapshotLoaded(Snapshot snapshot) {
        if (snapshot != null) {
            openSnapshots(snapshot);
        }
        else {
            // Only a null snapshot reaches here. Without an Activity nothing happens, and any
            // progress dialog is left as is.
            if (activity != null) {
                openLibraryHome();
            }
        }
    }

    private void openLibraryHome() {
        activity.startActivity(new Intent(activity, LibraryHomeActivity.class));
    }

    private void openSnapshots(Snapshot snapshot) {
        Intent intent = new Intent(activity, SnapshotsActivity.class);
        intent.putExtra("com.briverel.models.snapshot", snapshot);
        intent.putExtra("com.briverel.models.project", buildProject());
        // Asks the snapshots screen to load the project when the user goes back.
        intent.putExtra("load_project_on_back", true);
        activity.startActivity(intent);
        // Progress is dismissed only on this path, after the screen has been started.
        UiUtils.dismissProgress();
    }

    /**
     * Only the id and a created date of the current time are set. Any other project field the
     * snapshots screen reads stays at its default.
     */
    private Project buildProject() {
        Project project = new Project();
        project.setId(notification.getProjectId());
        project.setCreatedDate(new Date());
        return project;
    }
}
