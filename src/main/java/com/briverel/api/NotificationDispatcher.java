/*
 * Passes a notification on. The overload is chosen by static type, so a NotificationActivity
 * argument gets sendToActivity and any other Context gets send.
 */
package com.briverel.api;

import android.content.Context;

import com.briverel.activities.NotificationActivity;
import com.briverel.models.notification.BaseNotification;

public class NotificationDispatcher {

    public static void deliver(NotificationActivity activity, BaseNotification notification) {
        notification.sendToActivity(activity);
    }

    public static void deliver(Context context, BaseNotification notification) {
        notification.send(context);
    }
}
