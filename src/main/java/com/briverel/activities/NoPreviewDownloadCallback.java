package com.briverel.activities;

import android.app.Activity;
import android.view.View;

import com.briverel.files.FileOpener;
import com.briverel.views.callbacks2.DownloadedFileHandler;
import com.briverel.views.util.UiUtils;

import java.io.File;

/**
 * After a download, re-enables the clicked view, dismisses progress and hands the local file to
 * FileOpener with the owner activity and file name.
 */
class NoPreviewDownloadCallback extends DownloadedFileHandler {
    final NoPreviewSupportedActivity activity;
    final View view;
    final Activity ownerActivity;
    final String fileName;

    NoPreviewDownloadCallback(NoPreviewSupportedActivity activity,
                              View view,
                              Activity ownerActivity,
                              String fileName) {
        this.activity = activity;
        this.view = view;
        this.ownerActivity = ownerActivity;
        this.fileName = fileName;
    }

    @Override
    public void onFileDownloaded(File file) {
        // Re-enabled first so the view responds again once the file opens.
        view.setEnabled(true);
        UiUtils.dismissProgress();
        FileOpener.openLocalFile(ownerActivity, fileName, file);
    }
}
