/*
 * Handles the log-out item of the user popup menu built by NavigationMenuFragment. It shows a
 * progress indicator and starts SignOutTask for the hosting activity.
 */
package com.briverel.views.fragments;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.briverel.R;
import com.briverel.tasks.SignOutTask;
import com.briverel.views.util.UiUtils;

class LogOutMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final NavigationMenuFragment fragment;

    LogOutMenuItemListener(NavigationMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        UiUtils.showProgress(fragment.getActivity(), fragment.getString(R.string.log_out));
        SignOutTask signOutTask = new SignOutTask(fragment.getActivity());
        signOutTask.start(new Void[0]);
        // Returns true to mark the click as handled, whatever item was picked. Only one item is
        // ever added to that menu.
        return true;
    }
}
