package com.briverel.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder class to decouple view and view information from each other so that views can
 * be reused.
 */
class CommentViewHolder {
    /**
     * Filled once in CommentAdapter.createHolder and kept on the row view as its tag.
     */
    TextView authorName;
    TextView text;
    TextView date;
    ImageView avatar;
}
