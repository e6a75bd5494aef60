/*
 * Announces a newly created project snapshot. send fetches the snapshot and project, then posts a
 * notification titled with the project name whose text summarises how many files were added,
 * deleted and updated; tapping it opens the snapshots screen. sendToActivity instead loads the
 * snapshot in the background and passes it to a LibrarySnapshotHandler bound to this notification.
 */
package com.briverel.models.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.briverel.R;
import com.briverel.activities.NotificationActivity;
import com.briverel.activities.SnapshotsActivity;
import com.briverel.api.ProjectService;
import com.briverel.errors.ApiException;
import com.briverel.models.ChangeQuery;
import com.briverel.models.Project;
import com.briverel.models.Snapshot;
import com.briverel.models.SnapshotChange;
import com.briverel.tasks.SnapshotLoadTask;
import com.briverel.views.callbacks2.LibrarySnapshotHandler;

import java.util.List;

public class SnapshotNotification extends ProjectNotification {

    /**
     * Snapshot id, read from result_id in a Uri or a Bundle.
     */
    private int resultId;

    public SnapshotNotification(int projectId, int resultId) {
        super(projectId);
        this.resultId = resultId;
        this.type = NotificationType.SNAPSHOT;
    }

    public int getResultId() {
        return resultId;
    }

    @Override
    public void sendToActivity(NotificationActivity activity) {
        LibrarySnapshotHandler loadHandler = new LibrarySnapshotHandler(activity, this);
        new SnapshotLoadTask(activity, loadHandler, new ChangeQuery())
                .start(new Integer[] {getProjectId(), getResultId()});
    }

    @Override
    public void send(final Context context) {
        try {
            // Fetched before the project; an ApiException from either call skips the notification
            // and is only printed.
            Snapshot snapshot = ProjectService.getSnapshot(getProjectId(), resultId, new ChangeQuery());
            Project project = ProjectService.getProject(getProjectId());
            showNotification(
                    context,
                    buildNotification(
                            context,
                            buildPendingIntent(context, project, snapshot),
                            getProjectTitle(context, project),
                            buildSnapshotText(context, snapshot)
                    )
            );
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    private String buildSnapshotText(final Context context, final Snapshot snapshot) {
        StringBuilder builder = new StringBuilder();
        // Example text: "author name: added 2 files, updated 1 file".
        builder.append(snapshot.getUser().getName()).
                append(": ").
                append(buildChangeSummary(context, snapshot.getChanges()));
        return builder.toString();
    }

    /**
     * Counts each change by type, ignoring any other change type. It then joins the non-zero
     * counts in added, deleted, updated order, using the singular for exactly one.
     */
    private String buildChangeSummary(final Context context, final List<SnapshotChange> changes) {
        StringBuilder builder = new StringBuilder();
        int added = 0;
        int deleted = 0;
        int updated = 0;
        for (SnapshotChange change : changes) {
            switch (change.getChangeType()) {
                case ADDED:
                    added++;
                    break;
                case DELETED:
                    deleted++;
                    break;
                case UPDATED:
                    updated++;
                    break;
            }
        }
        if (added > 0) {
            // Each of the first two parts ends with ", " so that a following part reads as a list.
            builder.append("added " + added + " " + (added == 1 ? "file" : "files") + ", ");
        }
        if (deleted > 0) {
            builder.append("deleted " + deleted + " " + (deleted == 1 ? "file" : "files") + ", ");
        }
        if (updated > 0) {
            builder.append("updated " + updated + " " + (updated == 1 ? "file" : "files"));
        }

        String result = builder.toString();
        // drop the trailing ", " separator
        if (!result.isEmpty() && result.charAt(result.length() - 1) == ' ') {
            result = result.substring(0, result.length() - 2);
        }

        // With no counted changes this is empty, so the text becomes just the author name and ":
        // ".
        return result;
    }

    private String getProjectTitle(final Context context, final Project project) {
        return context.getString(R.string.notification_project_snapshot_title, project.getName());
    }

    private PendingIntent buildPendingIntent(final Context context, final Project project,
                                             final Snapshot snapshot) {
        Intent intent = new Intent(context, SnapshotsActivity.class);
        intent.putExtra("com.briverel.models.project", project);
        intent.putExtra("com.briverel.models.snapshot", snapshot);
        intent.putExtra("load_project_on_back", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes notifications opening SnapshotsActivity
        // share one PendingIntent, carrying the latest project and snapshot extras.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
