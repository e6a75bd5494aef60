/*
 * Negative-button handler for CreateProjectDialogFragment. It does nothing itself, so pressing
 * Cancel only lets the alert dialog close.
 */
package com.briverel.views.fragments;

import android.content.DialogInterface;

class CancelProjectClickListener implements DialogInterface.OnClickListener {
    final CreateProjectDialogFragment dialog;

    CancelProjectClickListener(CreateProjectDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
