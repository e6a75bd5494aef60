/*
 * Builds the new-folder dialog from new_folder_dialog_layout and fills in projectId and parentId
 * from the hosting DetailActivity when the dialog is created. The host must be a DetailActivity.
 * parentFolder and fileTreeFragment must be set through the setters before Create is pressed.
 */
package com.briverel.views.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.models.Folder;
import com.briverel.views.FileBrowserListener;

/**
 * Asks for a folder name. CreateFolderClickListener reads parentId, projectId, parentFolder and
 * fileTreeFragment from this fragment.
 */
public class NewFolderDialogFragment extends DialogFragment {
    public static final String TAG = NewFolderDialogFragment.class.getSimpleName();
    int parentId;
    int projectId;
    FileTreeFragment fileTreeFragment;

    Folder parentFolder;

    public NewFolderDialogFragment() {
    }

    public void setFileTreeFragment(FileTreeFragment fileTreeFragment) {
        this.fileTreeFragment = fileTreeFragment;
    }

    public void setParentFolder(Folder parentFolder) {
        this.parentFolder = parentFolder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DetailActivity activity = (DetailActivity) getActivity();

        projectId = activity.getProject().getId();

        // Without a current folder, the parent id stays 0.
        parentId = 0;
        // The current folder's id is used only when both conditions hold.
        if (activity instanceof FileBrowserListener && activity.getCurrentFolder() != null) {
            parentId = activity.getCurrentFolder().getId();
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.new_folder_dialog_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view)
                .setPositiveButton(R.string.create, new CreateFolderClickListener(this, view, activity))
                .setNegativeButton(R.string.cancel, new CancelFolderClickListener(this));

        return builder.create();
    }
}
