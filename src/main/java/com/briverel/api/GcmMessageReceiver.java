package com.briverel.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.briverel.models.notification.BaseNotification;
import com.briverel.models.notification.NotificationFactory;

/**
 * Receives the GCM push messages and delivers each as a notification. Delivery blocks on the
 * network, so it runs off the main thread.
 */
public class GcmMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final BaseNotification notification = NotificationFactory.fromBundle(intent.getExtras());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                NotificationDispatcher.deliver(context.getApplicationContext(), notification);
                return null;
            }
        }.execute();
    }
}
