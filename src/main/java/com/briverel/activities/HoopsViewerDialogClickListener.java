/*
 * Opens a new HardwareInfo dialog fragment, tagged with HardwareInfo.TAG, through the viewer
 * activity's support fragment manager on each click.
 */
package com.briverel.activities;

import android.view.View;

import com.briverel.views.fragments.HardwareInfo;

class HoopsViewerDialogClickListener implements View.OnClickListener {
    final HoopsViewerActivity activity;

    HoopsViewerDialogClickListener(HoopsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HardwareInfo hardwareInfo = new HardwareInfo();
        hardwareInfo.show(activity.getSupportFragmentManager(), HardwareInfo.TAG);
    }
}
