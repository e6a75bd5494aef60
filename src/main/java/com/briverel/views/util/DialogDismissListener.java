/*
 * Click listener that clears UiUtils.dialogShown and dismisses the dialog it was built with,
 * closing the alert from showAlertDialog.
 */
package com.briverel.views.util;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dialogShown = false;
        this.dialog.dismiss();
    }
}
