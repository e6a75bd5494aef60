/*
 * Notification about a project as a whole. Both paths load the project by id in the background and
 * hand it to a ProjectNotifier, differing only in whether a plain context or the open activity is
 * passed. Subclasses reuse the project id.
 */
package com.briverel.models.notification;

import android.content.Context;

import com.briverel.activities.NotificationActivity;
import com.briverel.tasks.ProjectLoadTask;
import com.briverel.views.callbacks2.ProjectNotifier;

public class ProjectNotification extends BaseNotification {

    private int projectId;

    public ProjectNotification(final int projectId) {
        this.projectId = projectId;
        this.type = NotificationType.PROJECT;
    }

    public int getProjectId() {
        return projectId;
    }

    @Override
    public void send(final Context context) {
        new ProjectLoadTask(context, new ProjectNotifier(context)).start(
                new Integer[] {getProjectId()});
    }

    @Override
    public void sendToActivity(NotificationActivity activity) {
        new ProjectLoadTask(activity, new ProjectNotifier(activity)).start(
                new Integer[] {getProjectId()});
    }

}
