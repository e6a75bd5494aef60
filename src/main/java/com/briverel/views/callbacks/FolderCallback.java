/*
 * Single-method hook that hands one Folder to its implementor.
 */
package com.briverel.views.callbacks;

import com.briverel.models.Folder;

public interface FolderCallback {
    void onFolderLoaded(Folder folder);
}
