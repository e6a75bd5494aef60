package com.briverel.views.callbacks2;

import com.briverel.activities.HoopsViewerActivity;
import com.briverel.models.FileDetails;
import com.briverel.views.callbacks.FileDetailsCallback;

public class HoopsViewerFileHandler implements FileDetailsCallback {

    private HoopsViewerActivity viewer;

    public HoopsViewerFileHandler(HoopsViewerActivity activity) {
        this.viewer = activity;
    }

    /**
     * The details are set before loadViewer runs. loadViewer gets a null Bundle, so it has no
     * saved state to restore.
     */
    @Override public void onFileDetailsLoaded(FileDetails details) {
        viewer.setFile(details);
        viewer.loadViewer(null);
    }
}
