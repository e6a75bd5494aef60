/*
 * Ends the add-comment screen after a post attempt. A posted comment is handed back to the caller
 * as the activity result and the screen finishes; a null comment shows an error dialog and keeps
 * the screen open.
 */
package com.briverel.views.callbacks2;

import android.content.Intent;

import com.briverel.R;
import com.briverel.activities.AddCommentActivity;
import com.briverel.api.SessionStore;
import com.briverel.models.Comment;
import com.briverel.models.User;
import com.briverel.views.util.UiUtils;

public class PostedCommentHandler {

    private AddCommentActivity activity;

    public PostedCommentHandler(AddCommentActivity activity) {
        this.activity = activity;
    }

    public void onCommentPosted(Comment comment) {
        if (comment != null) {
            Intent resultIntent = new Intent();
            User user = SessionStore.getUser(activity);
            // Gives the session user an avatar URL built from the user's id before the result is
            // set.
            user.setAvatarUrl("https://api.cadshare.example/api/v3/private/members/" + user.getId() + "/avatar");
            resultIntent.putExtra("passback comment", comment);
            // Result code 5 carries the comment under the "passback comment" key, which the
            // receiving screen must read with the same code and key.
            activity.setResult(5, resultIntent);
            activity.finish();
        }
        else {
            UiUtils.showAlertDialog(activity, R.string.post_comment_handler_title, R.string.load_error_handler_message);
        }
    }
}
