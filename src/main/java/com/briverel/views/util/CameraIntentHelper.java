/*
 * Builds an image-capture intent that asks the camera app to write its photo to a new JPEG in the
 * external storage root, named from the current time in milliseconds; callers launch getIntent and
 * then read getOutputFile.
 */
package com.briverel.views.util;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Date;

public class CameraIntentHelper {
    private Intent intent;
    private File outputFile;

    public CameraIntentHelper() {
        this.intent = new Intent("android.media.action.IMAGE_CAPTURE");
        this.outputFile = new File(Environment.getExternalStorageDirectory() + "/mobile_upload_" + (new Date()).getTime() + ".jpg");
        this.intent.putExtra("output", Uri.fromFile(this.outputFile));
    }

    public Intent getIntent() {
        return this.intent;
    }

    public File getOutputFile() {
        return this.outputFile;
    }

    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }
}
