/*
 * Signals that a file finished processing. send first tries a local broadcast and only loads the
 * file details and notifies through FileNotifier when no receiver is registered. sendToActivity
 * always loads the details.
 */
package com.briverel.models.notification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.briverel.activities.NotificationActivity;
import com.briverel.models.Preferences;
import com.briverel.tasks.FileDetailsLoadTask;
import com.briverel.views.callbacks2.FileNotifier;

public class FileNotification extends ProjectNotification {

    private int fileId;

    public FileNotification(int projectId, int fileId) {
        super(projectId);
        this.fileId = fileId;
        this.type = NotificationType.FILE;
    }

    public int getFileId() {
        return fileId;
    }

    @Override
    public void send(final Context context) {
        // LocalBroadcastManager returns true only if some registered receiver matched, so an open
        // screen listening for the event handles it and no load starts.
        if (!broadcastFileProcessed(context)) {
            Preferences prefs = new Preferences();
            // Only this path asks for associated files; sendToActivity uses default preferences.
            prefs.setIncludeAssociatedFiles(true);
            new FileDetailsLoadTask(context, new FileNotifier(context, this), prefs).start(
                    new Integer[] {getProjectId(), getFileId()});
        }
    }

    @Override
    public void sendToActivity(NotificationActivity activity) {
        new FileDetailsLoadTask(
                activity,
                new FileNotifier(activity, this),
                new Preferences()
        ).start(new Integer[] {getProjectId(), getFileId()});
    }

    // Returns true when a local receiver picked up the event
    private boolean broadcastFileProcessed(final Context context) {
        // Receivers match on this action and read the file and project ids as int extras.
        Intent intent = new Intent("file_processed_event");
        intent.putExtra("file", getFileId());
        intent.putExtra("project", getProjectId());
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
