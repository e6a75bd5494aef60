/*
 * Dialog button listener that dismisses the dialog and then finishes the OpenFileActivity it was
 * given, so choosing it after an upload closes that screen.
 */
package com.briverel.views.callbacks2;

import android.content.DialogInterface;

import com.briverel.activities.OpenFileActivity;

class CloseFileListener implements DialogInterface.OnClickListener {
    final UploadResultHandler parent;
    final OpenFileActivity activity;

    CloseFileListener(UploadResultHandler handler, OpenFileActivity openFileActivity) {
        this.parent = handler;
        this.activity = openFileActivity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
