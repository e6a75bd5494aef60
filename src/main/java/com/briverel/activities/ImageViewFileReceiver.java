package com.briverel.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Rebuilds the image pager when a broadcast names the file open in the viewer; a broadcast with
 * no extras is ignored.
 */
class ImageViewFileReceiver extends BroadcastReceiver {
    final ImageViewActivity activity;

    ImageViewFileReceiver(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing id defaults to -1; broadcasts for any other file are ignored.
            int fileId = extras.getInt("file", -1);
            if (fileId == activity.getFile().getId()) {
                activity.setupPager();
            }
        }
    }
}
