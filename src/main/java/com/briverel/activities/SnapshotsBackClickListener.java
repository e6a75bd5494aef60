/*
 * Sends every click on the bound view to the snapshot screen's goBack, the same path as the back
 * key.
 */
package com.briverel.activities;

import android.view.View;

class SnapshotsBackClickListener implements View.OnClickListener {
    final SnapshotsActivity activity;

    SnapshotsBackClickListener(SnapshotsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
