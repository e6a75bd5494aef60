/*
 * Base for notifications that either post a system notification via send or act on an open
 * NotificationActivity via sendToActivity. Subclass constructors set type, and those that post
 * pass buildNotification's result to showNotification.
 */
package com.briverel.models.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat.BigTextStyle;
import android.support.v4.app.NotificationCompat.Builder;

import com.briverel.R;
import com.briverel.activities.NotificationActivity;

public abstract class BaseNotification {

    /**
     * Protected so subclass constructors can overwrite it; its code becomes the system
     * notification id.
     */
    protected NotificationType type = NotificationType.UNSUPPORTED;
    private NotificationState state = NotificationState.UNSUPPORTED;

    public NotificationType getType() {
        return type;
    }

    public abstract void send(final Context context);
    public abstract void sendToActivity(final NotificationActivity activity);

    public void setState(NotificationState state) {
        this.state = state;
    }

    protected void showNotification(final Context context, final Notification notification) {
        NotificationManager notificationmanager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Using the type code as the id means a newer notification of the same type replaces
            // the one already shown.
            notificationmanager.notify(getType().getCode(), notification);
        }
    }

    protected Notification buildNotification(
            final Context context,
            final PendingIntent contentIntent,
            final String title,
            final String text) {

        Builder builder = new Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(title);
        // Big-text style lets the expanded notification show the full text, while setContentText
        // covers the collapsed view.
        builder.setStyle(new BigTextStyle().bigText(text));
        builder.setContentText(text);
        builder.setContentIntent(contentIntent);
        return builder.build();
    }

}
