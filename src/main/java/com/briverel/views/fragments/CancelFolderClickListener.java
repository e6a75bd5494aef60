/*
 * Negative-button handler for NewFolderDialogFragment. It does nothing itself, so pressing Cancel
 * only lets the alert dialog close.
 */
package com.briverel.views.fragments;

import android.content.DialogInterface;

class CancelFolderClickListener implements DialogInterface.OnClickListener {
    final NewFolderDialogFragment dialog;

    CancelFolderClickListener(NewFolderDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
