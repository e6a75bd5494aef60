/*
 * Announces a comment on a file. send fetches the project, comment and file details, then posts a
 * notification whose tap opens the file's comments screen. sendToActivity instead loads the file
 * with its comments in the background and passes them to a FileNotifier bound to this
 * notification. The project id comes from the parent classes.
 */
package com.briverel.models.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.briverel.R;
import com.briverel.activities.FileCommentsActivity;
import com.briverel.activities.NotificationActivity;
import com.briverel.api.ProjectService;
import com.briverel.errors.ApiException;
import com.briverel.models.Comment;
import com.briverel.models.FileDetails;
import com.briverel.models.Preferences;
import com.briverel.models.Project;
import com.briverel.tasks.FileDetailsLoadTask;
import com.briverel.views.callbacks.FileDetailsCallback;
import com.briverel.views.callbacks2.FileNotifier;

public class FileCommentNotification extends ProjectCommentNotification {

    private int fileId;
    /**
     * Own copy of the comment id, since the parent class keeps its commentId private and exposes
     * no getter here.
     */
    private int commentId2;

    public FileCommentNotification(int projectId, int fileId, int commentId) {
        super(projectId, commentId);
        this.fileId = fileId;
        this.commentId2 = commentId;
        // Set after super(), which first set PROJECT and then PROJECT_COMMENT, so FILE_COMMENT is
        // the value left.
        this.type = NotificationType.FILE_COMMENT;
    }

    public int getFileId() {
        return fileId;
    }

    @Override
    public void sendToActivity(NotificationActivity activity) {
        FileNotifier fileNotifier = new FileNotifier(activity, this);
        sendComments(activity, this, fileNotifier);
    }

    @Override
    public void send(Context context) {
        try {
            Project project = ProjectService.getProject(getProjectId());
            // These calls run one after another on the calling thread; an ApiException from any of
            // them skips the notification and is only printed.
            Comment comment = ProjectService.getFileComment(getProjectId(), fileId, commentId2);
            FileDetails fileDetails = ProjectService.getFile(getProjectId(), fileId, new Preferences());
            showNotification(
                    context,
                    buildNotification(
                            context,
                            buildPendingIntent(context, fileDetails),
                            getProjectTitle(context, project),
                            buildCommentText(comment)
                    )
            );
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads details for this notification's project and file, with include set to "comments",
     * and reports them to the given callback.
     */
    private static void sendComments(final Context context, final FileCommentNotification n, final FileDetailsCallback fileNotifier) {
        Preferences prefs = new Preferences();
        prefs.setInclude("comments");
        // Ids go in as project id first, then file id, the same order FileNotification uses.
        new FileDetailsLoadTask(context, fileNotifier, prefs).start(new Integer[] {n.getProjectId(), n.getFileId()});
    }

    private String getProjectTitle(final Context context, final Project project) {
        return context.getString(R.string.notification_project_comment_title, project.getName());
    }

    private String buildCommentText(final Comment comment) {
        StringBuilder builder = new StringBuilder();
        // Text takes the form "author name: full comment text".
        builder.append(comment.getUser().getName()).
                append(": ").
                append(comment.getFullText());
        return builder.toString();
    }

    private PendingIntent buildPendingIntent(final Context context, final FileDetails fileDetails) {
        Intent intent = new Intent(context, FileCommentsActivity.class);
        intent.putExtra("project_id", getProjectId());
        intent.putExtra("com.briverel.models.file", fileDetails);
        intent.putExtra("load_project_on_finish", true);
        // With request code 0 and FLAG_UPDATE_CURRENT, intents for the same activity class share
        // one PendingIntent, so the newest extras replace those of an earlier one.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
