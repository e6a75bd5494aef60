/*
 * Positive-button handler of CreateProjectDialogFragment. It shows a progress indicator, then
 * starts CreateProjectTask with the typed name, the account from CreateProjectDialogFragment's
 * static field, and a ListItemResponseHandler on the hosting activity.
 */
package com.briverel.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.briverel.R;
import com.briverel.activities.BaseActivity;
import com.briverel.tasks.CreateProjectTask;
import com.briverel.views.util.UiUtils;
import com.briverel.views.callbacks2.ListItemResponseHandler;

class CreateProjectClickListener implements DialogInterface.OnClickListener {
    final CreateProjectDialogFragment dialog;
    final View view;
    final Activity activity;

    CreateProjectClickListener(CreateProjectDialogFragment dialog, View view, Activity activity) {
        this.dialog = dialog;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EditText nameField = (EditText) view.findViewById(R.id.new_project_text);
        // The name is not checked here; whatever is typed, even an empty string, goes to the task
        // as is.
        UiUtils.showProgress(activity, activity.getString(R.string.making_project_dialog));
        CreateProjectTask task = new CreateProjectTask(
                dialog.getActivity().getBaseContext(),
                CreateProjectDialogFragment.account,
                new ListItemResponseHandler((BaseActivity) dialog.getActivity())
        );
        task.start(new String[]{nameField.getText().toString()});
    }
}
