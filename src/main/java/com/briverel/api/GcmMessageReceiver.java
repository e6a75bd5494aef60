package com.briverel.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.briverel.models.notification.BaseNotification;
import com.briverel.models.notification.NotificationFactory;

/**
 * Receives the GCM push messages and delivers each as a notification. Delivery blocks on the
 * network, so it runs off the main thread, and the broadcast stays open until it is done.
 */
public class GcmMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final BaseNotification notification = NotificationFactory.fromBundle(intent.getExtras());
        final PendingResult pendingResult = goAsync();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                NotificationDispatcher.deliver(context.getApplicationContext(), notification);
                pendingResult.finish();
                return null;
            }
        }.execute();
    }
}
