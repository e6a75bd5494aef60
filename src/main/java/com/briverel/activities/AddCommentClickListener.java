/*
 * Routes clicks from the add-comment screen: the submit button asks the activity to submit the
 * comment, and the cancel button sets result code 4 and finishes the activity.
 */
package com.briverel.activities;

import android.view.View;

import com.briverel.R;

class AddCommentClickListener implements View.OnClickListener {
    final AddCommentActivity activity;

    AddCommentClickListener(AddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.submitButton:
                activity.submitComment();
                break;
            case R.id.cancelButton:
                activity.setResult(4);
                activity.finish();
                break;
        }
    }
}
