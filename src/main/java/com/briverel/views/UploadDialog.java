/*
 * Builds a titled picker dialog once at construction and shows a new dialog from it on each
 * showDialog call. The listed choices depend on whether CameraIntentHelper reports a camera, and
 * the caller's listener receives the tapped index.
 */
package com.briverel.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.briverel.R;
import com.briverel.views.util.CameraIntentHelper;

public class UploadDialog {
    private AlertDialog.Builder builder;

    public UploadDialog(Activity activity, DialogInterface.OnClickListener listener) {
        builder = new AlertDialog.Builder(activity);

        int arrayId = CameraIntentHelper.hasCamera() ? R.array.upload_dialog_with_camera_array
                : R.array.upload_dialog_no_camera_array;
        builder.setTitle(R.string.file_picker)
                .setItems(arrayId, listener);
    }

    /**
     * Each call creates a separate AlertDialog from the same builder and returns it so the caller
     * can dismiss it.
     */
    public AlertDialog showDialog() {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
