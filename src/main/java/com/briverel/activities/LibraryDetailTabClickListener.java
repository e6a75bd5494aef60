/*
 * Switches the library detail tab host to its second tab (index 1) when the bound view is clicked.
 */
package com.briverel.activities;

import android.view.View;
import android.widget.TabHost;

import com.briverel.R;

public class LibraryDetailTabClickListener implements View.OnClickListener {
    final LibraryDetailActivity activity;

    public LibraryDetailTabClickListener(LibraryDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The tab host is looked up by id on each click rather than kept in a field.
        TabHost host = (TabHost) activity.findViewById(R.id.library_detail_tabhost);
        host.setCurrentTab(1);
    }
}
