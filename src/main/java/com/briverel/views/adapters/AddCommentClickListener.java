/*
 * Launches AddCommentActivity to write a reply, passing the project id and name from the binder's
 * activity together with the parent comment and file ids.
 */
package com.briverel.views.adapters;

import android.content.Intent;
import android.view.View;

import com.briverel.activities.AddCommentActivity;

class AddCommentClickListener implements View.OnClickListener {
    final CommentEventBinder binder;
    final int parentCommentId;
    final int parentFileId;

    AddCommentClickListener(CommentEventBinder binder, int parentCommentId, int parentFileId) {
        this.binder = binder;
        this.parentCommentId = parentCommentId;
        this.parentFileId = parentFileId;
    }

    public void onClick(View v) {
        Intent intent = new Intent(binder.activity.getBaseContext(),
                AddCommentActivity.class);
        intent.putExtra("project_id", binder.activity.getProject().getId());
        intent.putExtra("parent_comment_id", parentCommentId);
        // This is 0 when the event is not about a file, as set by CommentEventBinder.
        intent.putExtra("parent_file_id", parentFileId);
        intent.putExtra("project_name", binder.activity.getProject().getName());
        // Started for a result with request code 1, so the outcome returns to the DetailActivity
        // through its onActivityResult.
        binder.activity.startActivityForResult(intent, 1);
    }
}
