/*
 * Composes a new comment on a project, optionally as a reply to another comment or attached to a
 * file, using ids passed as intent extras. onCreate fills in the signed-in user's avatar, name and
 * the current time, and routes both buttons to one AddCommentClickListener. submitComment builds a
 * Comment with a single text body and hands it, with the project id, to CommentPostTask, whose
 * outcome goes to a PostedCommentHandler.
 */
package com.briverel.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.api.AvatarLoader;
import com.briverel.api.SessionStore;
import com.briverel.models.Comment;
import com.briverel.models.CommentBody;
import com.briverel.models.FieldKey;
import com.briverel.tasks.CommentPostTask;
import com.briverel.views.callbacks2.PostedCommentHandler;
import com.briverel.views.util.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddCommentActivity extends HomeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_add_comment_layout);
        AddCommentClickListener listener = new AddCommentClickListener(this);
        Button submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(listener);
        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(listener);
        ImageView authorAvatar = (ImageView) findViewById(R.id.add_comment_author_pic);
        authorAvatar.setImageDrawable(AvatarLoader.loadAvatar(SessionStore.getUser(this).getId(), authorAvatar));
        TextView author =  (TextView) findViewById(R.id.add_comment_author_name); 
        author.setText(SessionStore.getUser(this).getName());
        TextView timeView =  (TextView) findViewById(R.id.add_comment_time);
        Date date = new Date();
        timeView.setText(date.toString());
        // An absent extra becomes the title text "  null", because string concatenation turns a
        // null reference into the word null.
        String projectName = getIntent().getStringExtra("project_name");
        getSupportActionBar().setTitle("  " + projectName);
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * The ids are read from the intent on each call, and an absent extra reads as 0, which means
     * no parent comment or no file. Empty text does nothing: no progress indicator is shown and
     * nothing is posted.
     */
    public void submitComment() {
        int projectId = getIntent().getIntExtra("project_id", 0);
        int parentCommentId = getIntent().getIntExtra("parent_comment_id", 0);
        int parentFileId = getIntent().getIntExtra("parent_file_id", 0);
        EditText text = (EditText) findViewById(R.id.add_comment_text);
        if (text.getText().length() > 0) {
        	// The progress indicator is shown only once the text is known to be non-empty.
        	UiUtils.showProgress(AddCommentActivity.this, getString(R.string.adding_comment));
        	Comment newComment = new Comment();    
            newComment.setUser(SessionStore.getUser(this));
            // DetailActivity passes 0 here for a top-level comment, so the parent is set only for
            // a real reply.
            if (parentCommentId != 0) {
            	newComment.setParentId(parentCommentId);
            }
            if (parentFileId != 0) {
            	newComment.setFileId(parentFileId);
            }
            CommentBody body = new CommentBody();
            body.setText(text.getText().toString());
            body.setType(FieldKey.TEXT);
            List<CommentBody> commentBodies = new ArrayList<CommentBody>();
            commentBodies.add(body);
            newComment.setBodies(commentBodies);
            newComment.setUser(SessionStore.getUser(this));
            // The project id is passed as the task's argument array rather than stored in the
            // comment.
            new CommentPostTask(this, new PostedCommentHandler(this), newComment).start(new Integer[]{projectId});
        }
    }
}
