/*
 * Opens the add-comment screen for the file shown by a FileCommentsFragment. It passes the project
 * id, the project name and the file id as extras, and starts the screen for a result with request
 * code 1.
 */
package com.briverel.views.fragments;

import android.content.Intent;
import android.view.View;

import com.briverel.activities.AddCommentActivity;

class AddCommentClickListener implements View.OnClickListener {
    final FileCommentsFragment fragment;

    AddCommentClickListener(FileCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.activity, AddCommentActivity.class);
        intent.putExtra("project_id", fragment.projectId);
        // A parent id of 0 marks a top-level comment, which FileCommentsFragment.addComment puts
        // at the top of its list.
        intent.putExtra("parent_comment_id", 0);
        intent.putExtra("project_name", fragment.projectName);
        intent.putExtra("parent_file_id", fragment.fileId);
        fragment.getActivity().startActivityForResult(intent, 1);
    }
}
