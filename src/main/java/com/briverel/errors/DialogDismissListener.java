/*
 * Button handler that closes the error dialog it was built with; it also keeps a reference to the
 * exception that created that dialog.
 */
package com.briverel.errors;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ConnectivityException exception;
    final Dialog dialog;
 
    DialogDismissListener(ConnectivityException exception, Dialog dialog) {
        this.exception = exception;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
