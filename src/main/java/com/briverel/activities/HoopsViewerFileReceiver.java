/*
 * Listens for broadcasts about a file. When the broadcast's file id matches the file the viewer
 * activity is showing, it starts a details load for that file with associated files included. The
 * result goes to a HoopsViewerFileHandler bound to the activity.
 */
package com.briverel.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briverel.models.Preferences;
import com.briverel.tasks.FileDetailsLoadTask;
import com.briverel.views.callbacks2.HoopsViewerFileHandler;

class HoopsViewerFileReceiver extends BroadcastReceiver {
    final HoopsViewerActivity activity;

    HoopsViewerFileReceiver(HoopsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing file extra gives -1, so the broadcast is acted on only if its id equals
            // the shown file's id.
            int fileId = extras.getInt("file", -1);
            if (fileId == activity.getFile().getId()) {
                int projectId = extras.getInt("project", -1);
                Preferences prefs = new Preferences();
                prefs.setIncludeAssociatedFiles(true);
                // The task gets the project id first and the file id second; a missing project
                // extra is passed on as -1.
                new FileDetailsLoadTask(context, new HoopsViewerFileHandler(activity), prefs).start(
                        new Integer[]{projectId, activity.getFile().getId()});
            }
        }
    }
}
