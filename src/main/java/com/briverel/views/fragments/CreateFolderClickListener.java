/*
 * Positive-button handler of NewFolderDialogFragment. It reads the typed name and compares it,
 * ignoring case, with the names of the parent folder's subfolders. It then either starts a
 * FolderCreateTask and shows a progress indicator, or shows an alert for an empty or duplicate
 * name. The dialog fragment supplies parentFolder, parentId, projectId and fileTreeFragment, so
 * those must be set before Create is pressed.
 */
package com.briverel.views.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.models.Folder;
import com.briverel.tasks.FolderCreateTask;
import com.briverel.views.util.UiUtils;
import com.briverel.views.callbacks2.FolderCreateHandler;

import java.util.List;

/**
 * Validates the typed name, then creates the folder through FolderCreateTask.
 */
class CreateFolderClickListener implements DialogInterface.OnClickListener {
    final NewFolderDialogFragment dialog;
    final View view;
    final DetailActivity activity;

    CreateFolderClickListener(NewFolderDialogFragment dialog, View view, DetailActivity activity) {
        this.dialog = dialog;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EditText editText = (EditText) view.findViewById(R.id.new_folder_text);
        boolean isFolderNameUnique = true;
        // The loop always visits every subfolder, and once a match sets the flag to false the
        // ternary keeps it false. Example: an existing "Docs" and a typed "docs" give false.
        // getFolders() must not return null, or the for-each throws.
        for(Folder folder : (List<Folder>) dialog.parentFolder.getFolders()){
            isFolderNameUnique = folder.getName().toLowerCase().equals(editText.getText().toString().toLowerCase()) ?
                    false: isFolderNameUnique;

        }
        // The empty test compares the raw text, so a name made only of spaces counts as non-empty.
        if(!editText.getText().toString().equals("")){
            if(isFolderNameUnique){
                Folder folder = new Folder();
                folder.setName(editText.getText().toString());
                folder.setParentId(dialog.parentId);
                FolderCreateTask task = new FolderCreateTask(new FolderCreateHandler(activity, dialog.fileTreeFragment), activity.getBaseContext(), folder);
                // The project id goes in as the task argument, while the parent id travels on the
                // Folder itself.
                task.start(new Integer[]{dialog.projectId});

                // Only this branch shows a progress indicator; the two alert branches start no
                // task.
                UiUtils.showProgress(activity, activity.getString(R.string.adding_folder));
            } else {
                UiUtils.showAlertDialog(dialog.getActivity(), R.string.folder_exists_title, R.string.folder_exists_body);
            }
        } else {
            UiUtils.showAlertDialog(dialog.getActivity(), R.string.empty_folder_name_title, R.string.empty_folder_name_body);
        }
    }
}
