/*
 * Starts MyLibraryProjectsHomeActivity when the my-public row of the navigation menu is clicked,
 * using the fragment's startActivity with a plain intent.
 */
package com.briverel.views.fragments;

import android.content.Intent;
import android.view.View;

import com.briverel.activities.MyLibraryProjectsHomeActivity;

class MyLibraryClickListener implements View.OnClickListener {
    final NavigationMenuFragment fragment;

    MyLibraryClickListener(NavigationMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity().getBaseContext(), MyLibraryProjectsHomeActivity.class);
        fragment.startActivity(intent);
    }
}
