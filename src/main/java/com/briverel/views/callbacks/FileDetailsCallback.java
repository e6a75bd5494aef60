/*
 * Single-method hook that is handed one FileDetails; FileCommentsHandler treats null as a load
 * error.
 */
package com.briverel.views.callbacks;

import com.briverel.models.FileDetails;

public interface FileDetailsCallback {
    void onFileDetailsLoaded(FileDetails file);
}
