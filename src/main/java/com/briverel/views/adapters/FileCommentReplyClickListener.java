/*
 * Click listener for a comment row's reply button. It builds an Intent for AddCommentActivity
 * carrying the project id, parent comment id, file id and project name as extras, and starts it
 * for a result from the adapter's activity.
 */
package com.briverel.views.adapters;

import android.content.Intent;
import android.view.View;

import com.briverel.activities.AddCommentActivity;

class FileCommentReplyClickListener implements View.OnClickListener {

    final CommentListAdapter adapter;
    final int projectId;
    final int parentCommentId;
    final int parentFileId;
    final String projectName;

    FileCommentReplyClickListener(CommentListAdapter adapter, int projectId, int parentCommentId, int parentFileId, String projectName) {
        this.adapter = adapter;
        this.projectId = projectId;
        this.parentCommentId = parentCommentId;
        this.parentFileId = parentFileId;
        this.projectName = projectName;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), AddCommentActivity.class);

        intent.putExtra("project_id", projectId);
        intent.putExtra("parent_comment_id", parentCommentId);
        intent.putExtra("parent_file_id", parentFileId);
        intent.putExtra("project_name", projectName);

        // Request code 1; the result comes back to the HomeActivity's onActivityResult.
        adapter.activity.startActivityForResult(intent, 1);
    }
}
