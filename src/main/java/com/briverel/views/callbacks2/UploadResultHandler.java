/*
 * Handles an upload's outcome after dismissing the progress dialog. If both file and folder path
 * are present, a workbench detail screen shows a toast, adds the file to the current folder unless
 * it is already listed, and reopens that folder. An open-file screen instead asks the user to
 * close or to view the file. Any other outcome shows an upload-failed alert.
 */
package com.briverel.views.callbacks2;

import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.briverel.R;
import com.briverel.activities.OpenFileActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.File;
import com.briverel.models.FileNode;
import com.briverel.models.Folder;
import com.briverel.views.adapters.FileTreeAdapter;
import com.briverel.views.fragments.FileTreeFragment;
import com.briverel.views.util.UiUtils;

import java.util.List;

public class UploadResultHandler {

    private SherlockFragmentActivity activity;
    private FileTreeFragment fragment;

    public UploadResultHandler(SherlockFragmentActivity activity, FileTreeFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void onUploadComplete(File file, String folderPath) {
        UiUtils.dismissProgress();
        if (file != null && folderPath != null) {
            // Set to 1, meaning the file is not yet listed, and set to 0 once any listed node has
            // the file's id; it is never set back. For example, listed ids 3 and 7 with upload id
            // 7 give 0 and no add, while upload id 9 keeps 1 and the file is added.
            int notListed = 1;
            for (FileNode node : (List<FileNode>) ((FileTreeAdapter) fragment.getListAdapter()).getFiles()) {
                notListed = file.getId() == node.getId() ? 0 : notListed;
            }
            if (activity instanceof WorkbenchDetailActivity) {
                // The folder path is appended directly after the success text.
                Toast.makeText(activity, activity.getString(R.string.upload_successful) + folderPath, Toast.LENGTH_SHORT).show();
                Folder folder = ((WorkbenchDetailActivity) activity).getCurrentFolder();
                if (notListed != 0) {
                    folder.addFile(file);
                }
                fragment.openFolder(folder);
            }
            // This check is separate from the workbench one, so an activity of both types would
            // get both behaviours.
            if (activity instanceof OpenFileActivity) {
                OpenFileActivity openFileActivity = (OpenFileActivity) activity;
                UiUtils.showConfirmDialog(activity, R.string.open_file_success_title, R.string.open_file_success_message,
                        R.string.open_file_close, new CloseFileListener(this, openFileActivity),
                        R.string.open_file_view, new FileOpenClickListener(this, file, openFileActivity));
            }
        }
        else {
            UiUtils.showAlertDialog(activity, R.string.upload_failed_title, R.string.upload_failed_message);
        }
    }
}
