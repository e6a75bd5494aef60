/*
 * Reacts to a loaded project in one of two modes fixed by the constructor, since each constructor
 * sets only its own field. With a Context it posts a notification that opens the project's detail
 * screen when tapped. With an Activity it dismisses progress and opens that screen directly, or
 * opens library home when no project arrived. Private projects go to WorkbenchDetailActivity and
 * all others to LibraryDetailActivity.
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
import com.briverel.activities.LibraryDetailActivity;
import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.Project;
import com.briverel.models.notification.NotificationType;
import com.briverel.views.callbacks.ProjectCallback;
import com.briverel.views.util.UiUtils;

public class ProjectNotifier implements ProjectCallback {

    private Activity activity;
    private Context context;

    public ProjectNotifier(Activity activity) {
        this.activity = activity;
    }

    public ProjectNotifier(Context context) {
        this.context = context;
    }

    @Override public void onProjectLoaded(Project project) {
        if (project != null) {
            // A non-null context selects notification mode; only the Context constructor sets it.
            if (context != null) {
                showNotification(project);
            }
            else {
                UiUtils.dismissProgress();
                openDetail(project);
            }
        }
        else if (activity != null) {
            // Only the Activity mode falls back to the library; a notification needs a project.
            UiUtils.dismissProgress();
            activity.startActivity(new Intent(activity, LibraryHomeActivity.class));
        }
    }

    private void openDetail(Project project) {
        Intent intent = new Intent(activity, detailActivityFor(project));
        intent.putExtra("com.briverel.models.project", project);
        activity.startActivity(intent);
    }

    private Class detailActivityFor(Project project) {
        // For example, isPrivate() true gives the workbench screen and false gives the library
        // screen.
        return project.isPrivate() ? WorkbenchDetailActivity.class : LibraryDetailActivity.class;
    }

    private void showNotification(Project project) {
        Notification notification = buildNotification(buildPendingIntent(project));
        // Replaces the builder's flags with auto-cancel alone, so the notification clears when
        // tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        postNotification(notification);
    }

    private void postNotification(Notification notification) {
        NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as FileNotifier, NotificationType.FILE's code, so a newer project or
        // file notification replaces an older one with that id.
        notifier.notify(NotificationType.FILE.getCode(), notification);
    }

    private PendingIntent buildPendingIntent(Project project) {
        Intent intent = new Intent(context, detailActivityFor(project));
        intent.putExtra("com.briverel.models.project", project);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a pending intent for the same detail class
        // carry the newest project.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification buildNotification(PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(context.getString(R.string.notification_project_title));
        String text = context.getString(R.string.notification_project_body);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }
}
