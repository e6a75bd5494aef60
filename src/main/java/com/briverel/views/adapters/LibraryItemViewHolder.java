package com.briverel.views.adapters;

import android.widget.ImageView;

/**
 * Holds the one image view of a library_gridview_item cell.
 */
class LibraryItemViewHolder {
    ImageView image;
}
