/*
 * Timer task that dismisses the progress indicator through UiUtils when the timer fires.
 */
package com.briverel.activities;

import java.util.TimerTask;

import com.briverel.views.util.UiUtils;

class HoopsViewerHideTask
        extends TimerTask
{   
    final HoopsViewerActivity activity;

    HoopsViewerHideTask(HoopsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.dismissProgress();
    }
}
