package com.briverel.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverel.R;

/**
 * One row of the side menu: its title and icon views, and the row itself, which takes the clicks.
 */
class MenuRow {
    final NavigationMenuFragment fragment;
    final View rowView;

    MenuRow(NavigationMenuFragment fragment, View rowView) {
        this.fragment = fragment;
        this.rowView = rowView;
    }

    TextView getTitleView() {
        return (TextView) rowView.findViewById(R.id.row_title);
    }

    ImageView getIconView() {
        return (ImageView) rowView.findViewById(R.id.row_icon);
    }

    View getClickableView() {
        return rowView;
    }
}
