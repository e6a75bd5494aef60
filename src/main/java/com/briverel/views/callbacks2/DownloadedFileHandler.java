package com.briverel.views.callbacks2;

import java.io.File;

/**
 * Callback target for a downloaded local java.io.File, not the models File type.
 */
public class DownloadedFileHandler {

    public void onFileDownloaded(File file) {
    }
}
