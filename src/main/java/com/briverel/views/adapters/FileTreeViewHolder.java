package com.briverel.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one file_tree_item row, kept in the row's tag.
 */
class FileTreeViewHolder {
    TextView name;
    TextView date;
    ImageView icon;
}
