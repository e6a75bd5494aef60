/*
 * Acts on loaded file details for a project notification in two modes. For a FILE-type
 * notification it posts a system notification; tapping it opens HoopsViewerActivity for
 * 3D-viewable files or ImageViewActivity otherwise. For any other type it opens the file's
 * comments screen and dismisses the progress dialog. The notification path reads the Context field
 * and the comments path reads the Activity field, and each constructor sets only one of them. The
 * caller must therefore build the instance with the kind that the notification's type will need.
 */
package com.briverel.views.callbacks2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.briverel.R;
import com.briverel.activities.FileCommentsActivity;
import com.briverel.activities.HoopsViewerActivity;
import com.briverel.activities.ImageViewActivity;
import com.briverel.models.FileDetails;
import com.briverel.models.notification.NotificationType;
import com.briverel.models.notification.ProjectNotification;
import com.briverel.views.callbacks.FileDetailsCallback;
import com.briverel.views.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FileNotifier implements FileDetailsCallback {

    /**
     * Set only by the Activity constructor and read only when the comments screen is opened.
     */
    private Activity activity;
    private ProjectNotification projectNotification;
    /**
     * Set only by the Context constructor and read only when the notification is built and posted.
     */
    private Context context;

    public FileNotifier(Activity activity, ProjectNotification notification) {
        this.activity = activity;
        projectNotification = notification;
    }

    public FileNotifier(Context context, ProjectNotification notification) {
        this.context = context;
        projectNotification = notification;
    }

    @Override public void onFileDetailsLoaded(FileDetails fileDetails) {
        if (projectNotification.getType() == NotificationType.FILE) {
            handleFileDetails(fileDetails);
        }
        else {
            openComments(fileDetails);
            UiUtils.dismissProgress();
        }
    }

    private void handleFileDetails(FileDetails fileDetails) {
        // Null details post nothing and, unlike the comments path, dismiss no progress dialog.
        if (fileDetails != null) {
            showFileNotification(fileDetails);
        }
    }

    private void openComments(FileDetails fileDetails) {
        Intent intent = new Intent(activity, FileCommentsActivity.class);
        intent.putExtra("com.briverel.models.file", fileDetails);
        intent.putExtra("project_id", projectNotification.getProjectId());
        // Passed with the project id so the comments screen gets a "load_project_on_finish" flag
        // of true.
        intent.putExtra("load_project_on_finish", true);
        activity.startActivity(intent);
    }

    private void showFileNotification(FileDetails details) {
        // isViewable3d picks both the 3D or image texts and the viewer class.
        Notification notification = buildNotification(buildViewerIntent(details), details.isViewable3d());
        // Assignment replaces every flag the builder set with auto-cancel alone, so the
        // notification disappears once tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        postNotification(notification);
    }

    private void postNotification(Notification notification) {
        NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is NotificationType.FILE's code, so posting again with the same id replaces a
        // notification of that id that is still showing.
        notifier.notify(NotificationType.FILE.getCode(), notification);
    }

    private Notification buildNotification(PendingIntent pendingIntent, boolean is3D) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setContentTitle(is3D ? context.getString(R.string.notification_3d_processed_title) :
                context.getString(R.string.notification_image_processed_title));
        String text = is3D ? context.getString(R.string.notification_3d_processed_body) :
                context.getString(R.string.notification_image_processed_body);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    private PendingIntent buildViewerIntent(FileDetails details) {
        // A one-element list holding these details. It is attached as "list_of_files" only when
        // the file is an image.
        List list = new ArrayList();
        list.add(details);
        Class viewerClass = details.isViewable3d() ? HoopsViewerActivity.class : ImageViewActivity.class;
        Intent intent = new Intent(context, viewerClass);
        intent.putExtra("file", details.getId());
        intent.putExtra("com.briverel.models.file", details);
        // CLEAR_TOP with SINGLE_TOP reuses an existing viewer instance in the task and clears the
        // activities above it, instead of stacking a new viewer.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (details.isImage()) {
            intent.putParcelableArrayListExtra("list_of_files", (ArrayList) list);
        }
        intent.putExtra("com.briverel.models.file", details);
        intent.putExtra("project_id", projectNotification.getProjectId());
        // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent for the same viewer class
        // keeps only the newest extras. An older notification's tap would then open the latest
        // file.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
