/*
 * Inserts a newly created folder into the tree shown by a FileTreeFragment. Under a
 * WorkbenchDetailActivity, a non-null folder gets empty file and subfolder lists and is added to
 * the activity's current folder. That folder is then reloaded in the fragment and the progress
 * dialog is dismissed. Under any other DetailActivity a non-null folder is ignored. A null folder
 * shows an error dialog.
 */
package com.briverel.views.callbacks2;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.Folder;
import com.briverel.views.util.UiUtils;
import com.briverel.views.fragments.FileTreeFragment;

import java.util.ArrayList;

public class FolderCreateHandler {

    private DetailActivity activity;
    private FileTreeFragment fileTreeFragment;

    public FolderCreateHandler(DetailActivity activity, FileTreeFragment fileTreeFragment) {
        this.activity = activity;
        this.fileTreeFragment = fileTreeFragment;
    }

    public void handleFolderCreated(Folder folder) {
        if (folder != null) {
            if (activity instanceof WorkbenchDetailActivity) {
                folder.setFiles(new ArrayList());
                folder.setFolders(new ArrayList());
                Folder parentFolder = ((WorkbenchDetailActivity)activity).getCurrentFolder();
                parentFolder.addFolder(folder);
                fileTreeFragment.loadFolder(parentFolder, activity);
                UiUtils.dismissProgress();
            }
        } else {
            UiUtils.showAlertDialog(activity, R.string.post_create_folder_handler_title, R.string.load_error_handler_message);
        }
    }
}
