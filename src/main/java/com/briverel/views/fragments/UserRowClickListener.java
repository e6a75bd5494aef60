/*
 * Handles taps on the user row. On Android 1.x and 2.x releases it signs out at once with a
 * progress indicator; on later releases it shows the log-out popup menu prepared by
 * NavigationMenuFragment.
 */
package com.briverel.views.fragments;

import android.os.Build;
import android.view.View;

import com.briverel.R;
import com.briverel.tasks.SignOutTask;
import com.briverel.views.util.UiUtils;

class UserRowClickListener implements View.OnClickListener {
    final NavigationMenuFragment fragment;

    UserRowClickListener(NavigationMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String release = Build.VERSION.RELEASE;
        // Example: release "4.1.2" gives "4", which shows the popup; "2.3.6" gives "2", which
        // signs out directly.
        String version = release.split("\\.")[0];
        if (version.equals("2") || version.equals("1")) {
            UiUtils.showProgress(fragment.getActivity(), fragment.getString(R.string.log_out));
            SignOutTask signOutTask = new SignOutTask(fragment.getActivity());
            signOutTask.start(new Void[0]);
        } else {
            fragment.userPopupMenu.show();
        }
    }
}
