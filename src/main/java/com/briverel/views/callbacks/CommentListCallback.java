/*
 * Single-method hook that is handed a raw comment list; CommentsFeedHandler treats null as a load
 * error.
 */
package com.briverel.views.callbacks;

import java.util.List;

public interface CommentListCallback {
    void onCommentsLoaded(List comments);
}
