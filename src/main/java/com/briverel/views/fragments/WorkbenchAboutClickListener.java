/*
 * Starts the about-workbench screen through the owning fragment whenever its view is clicked.
 */
package com.briverel.views.fragments;

import android.content.Intent;
import android.view.View;

import com.briverel.activities.AboutWorkbenchActivity;

class WorkbenchAboutClickListener implements View.OnClickListener {
    final NavigationMenuFragment fragment;

    WorkbenchAboutClickListener(NavigationMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Needs the fragment attached to an activity, whose base context builds the intent.
        Intent intent = new Intent(fragment.getActivity().getBaseContext(), AboutWorkbenchActivity.class);
        fragment.startActivity(intent);
    }
}
