package com.briverel.views.adapters;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Views of one file_comment_item row, kept in the row's tag.
 */
public class FileCommentViewHolder {
    public LinearLayout commentsLayout;
    public Button addCommentButton;
}
