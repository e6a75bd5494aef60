/*
 * Handles a loaded folder for the open-file screen. It fills the file tree fragment with the
 * folder, updates the toolbar back control, hides progress, and swaps the picker view for the
 * upload layout.
 */
package com.briverel.activities;

import android.view.View;

import com.briverel.R;
import com.briverel.models.Folder;
import com.briverel.views.callbacks.FolderCallback;
import com.briverel.views.fragments.FileTreeFragment;

class OpenFileCallback implements FolderCallback {

    /**
     * Two activity references are held: the file tree fragment is read from the first, and all
     * view and progress changes go to the second.
     */
    private final OpenFileActivity pickerActivity;
    private final OpenFileActivity uploadActivity;

    OpenFileCallback(OpenFileActivity pickerActivity, OpenFileActivity uploadActivity) {
        this.pickerActivity = pickerActivity;
        this.uploadActivity = uploadActivity;
    }

    @Override
    public void onFolderLoaded(Folder folder) {
        pickerActivity.fileTreeFragment.loadFolder(folder, uploadActivity);
        FileTreeFragment.updateToolbarBack(uploadActivity, folder);
        uploadActivity.hideProgress();
        uploadActivity.findViewById(R.id.open_file_picker).setVisibility(View.GONE);
        uploadActivity.findViewById(R.id.open_file_upload_layout).setVisibility(View.VISIBLE);
    }
}
