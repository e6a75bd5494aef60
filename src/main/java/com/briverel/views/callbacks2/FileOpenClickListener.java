/*
 * Dialog button handler that dismisses the dialog and opens an uploaded file in the viewer for the
 * activity's current project. For an image, the viewer gets a one-element related-files list
 * holding just that file. For any other file it gets null.
 */
package com.briverel.views.callbacks2;

import android.content.DialogInterface;

import com.briverel.activities.OpenFileActivity;
import com.briverel.files.FileOpener;
import com.briverel.models.File;

import java.util.ArrayList;
import java.util.List;

class FileOpenClickListener implements DialogInterface.OnClickListener {

    final UploadResultHandler parent;
    final File file;
    final OpenFileActivity activity;

    FileOpenClickListener(UploadResultHandler parent, File file, OpenFileActivity activity) {
        this.parent = parent;
        this.file = file;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        List relatedFiles = null;
        if (file.isImage()) {
            relatedFiles = new ArrayList<File>();
            relatedFiles.add(file);
        }

        FileOpener.launchFileViewer(activity, file, relatedFiles, activity.getProject(), activity.getProject().getId());
    }
}
