package com.briverel.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one projects_list_item row, kept in the row's tag.
 */
class ProjectViewHolder {
    TextView name;
    TextView date;
    ImageView image;
}
