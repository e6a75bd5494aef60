/*
 * Fallback notification for inputs NotificationFactory does not recognise. It never posts
 * anything, and on an activity it offers a chooser to view its Uri, if one was given.
 */
package com.briverel.models.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.briverel.R;
import com.briverel.activities.NotificationActivity;

public class UriNotification extends BaseNotification {

    /**
     * These fields hide the base class ones, and getType and setState are overridden to use them,
     * so getType reports UNSUPPORTED.
     */
    protected NotificationType type = NotificationType.UNSUPPORTED;
    private NotificationState state = NotificationState.UNSUPPORTED;
    private Uri uri;

    public UriNotification() {
    }

    public UriNotification(final Uri uri) {
        this.uri = uri;
    }

    @Override
    public NotificationType getType() {
        return type;
    }

    @Override
    public void setState(NotificationState state) {
        this.state = state;
    }

    @Override
    public void send(final Context context) {

    }

    @Override
    public void sendToActivity(final NotificationActivity activity) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_using)));
        }
    }

}
