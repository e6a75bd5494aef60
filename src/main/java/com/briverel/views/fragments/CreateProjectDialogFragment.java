/*
 * Builds the new-project dialog from create_project_dialog_layout, with Create wired to
 * CreateProjectClickListener and Cancel to CancelProjectClickListener. newInstance must be called
 * first to store the account that the create listener reads.
 */
package com.briverel.views.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.briverel.R;
import com.briverel.models.Account;

public class CreateProjectDialogFragment extends DialogFragment {
    public static final String TAG = CreateProjectDialogFragment.class.getSimpleName();

    /**
     * Because the field is static, every instance shares it, and a later newInstance call replaces
     * the account for any dialog that is already open.
     */
    static Account account;

    public CreateProjectDialogFragment() {
    }

    public static CreateProjectDialogFragment newInstance(Account account) {
        CreateProjectDialogFragment dialogFragment = new CreateProjectDialogFragment();

        // The arguments bundle stays empty; the account is passed only through the static field.
        Bundle args = new Bundle();

        CreateProjectDialogFragment.account = account;

        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.create_project_dialog_layout, null);
        final FragmentActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setPositiveButton(R.string.create, new CreateProjectClickListener(this, view, activity))
                .setNegativeButton(R.string.cancel, new CancelProjectClickListener(this));

        return builder.create();
    }
}
