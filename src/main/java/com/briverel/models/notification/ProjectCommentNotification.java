/*
 * Announces a new comment on a project. send fetches the project and comment and posts a
 * notification that opens the project's detail screen. sendToActivity just loads the project in
 * the background and opens it through ProjectOpener. FileCommentNotification extends this class.
 */
package com.briverel.models.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.briverel.R;
import com.briverel.activities.LibraryDetailActivity;
import com.briverel.activities.NotificationActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.api.ProjectService;
import com.briverel.errors.ApiException;
import com.briverel.models.Comment;
import com.briverel.models.Project;
import com.briverel.models.Visibility;
import com.briverel.tasks.ProjectLoadTask;
import com.briverel.views.callbacks2.ProjectOpener;

public class ProjectCommentNotification extends ProjectNotification {

    private int commentId;

    public ProjectCommentNotification(int projectId, int commentId) {
        super(projectId);
        this.commentId = commentId;
        // Overwrites PROJECT, which the ProjectNotification constructor set first.
        this.type = NotificationType.PROJECT_COMMENT;
    }

    @Override
    public void sendToActivity(NotificationActivity activity) {
        // Unlike send, this ignores the comment id and only opens the project.
        new ProjectLoadTask(activity, new ProjectOpener(activity)).start(new Integer[]{getProjectId()});
    }

    @Override
    public void send(Context context) {
        try {
            Project project = ProjectService.getProject(getProjectId());
            // Any ApiException from either fetch skips the notification and is only printed to the
            // stack trace.
            Comment comment = ProjectService.getComment(getProjectId(), commentId);
            showNotification(
                    context,
                    buildNotification(
                            context,
                            buildPendingIntent(context, project),
                            getProjectTitle(context, project),
                            buildCommentText(comment)
                    )
            );
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    private String getProjectTitle(final Context context, final Project project) {
        return context.getString(R.string.notification_project_comment_title, project.getName());
    }

    /**
     * Produces "author name: full comment text".
     */
    private String buildCommentText(final Comment comment) {
        StringBuilder builder = new StringBuilder();
        builder.append(comment.getUser().getName()).
                append(": ").
                append(comment.getFullText());
        return builder.toString();
    }

    private PendingIntent buildPendingIntent(final Context context, final Project project) {
        Class actClass;
        // Public projects open in LibraryDetailActivity; any other visibility value, including
        // null, opens WorkbenchDetailActivity.
        if (Visibility.PUBLIC.getValue().equals(project.getVisibility())) {
            actClass = LibraryDetailActivity.class;
        } else {
            actClass = WorkbenchDetailActivity.class;
        }
        Intent intent = new Intent(context, actClass);
        intent.putExtra("com.briverel.models.project", project);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification targeting the same
        // activity class replaces this one's project extra.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
