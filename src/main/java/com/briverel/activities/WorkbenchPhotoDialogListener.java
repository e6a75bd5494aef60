/*
 * Maps the photo upload dialog's choice to an action: index 0 opens the gallery picker and index 1
 * the camera, while any other index does nothing.
 */
package com.briverel.activities;

import android.content.DialogInterface;

class WorkbenchPhotoDialogListener implements DialogInterface.OnClickListener {
    final WorkbenchDetailActivity activity;

    WorkbenchPhotoDialogListener(WorkbenchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        switch (which) {
            case 0:
                activity.openGallery();
                break;
            case 1:
                activity.openCamera();
                break;
        }
    }

}
