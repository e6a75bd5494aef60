/*
 * Reports whether a wish was sent: a toast on success, an alert on failure. The progress dialog is
 * dismissed in both cases, and a null result throws a NullPointerException on unboxing.
 */
package com.briverel.views.callbacks2;

import android.app.Activity;
import android.widget.Toast;

import com.briverel.R;
import com.briverel.views.util.UiUtils;

public class WishSentHandler {

    private Activity activity;

    public WishSentHandler(Activity activity) {
        this.activity = activity;
    }

    public void onWishSent(Boolean result) {
        if (result) {
            Toast.makeText(activity, activity.getString(R.string.wish_sent_successful), Toast.LENGTH_SHORT).show();
            UiUtils.dismissProgress();
        }
        else {
            // Progress is dismissed before the failure alert is shown.
            UiUtils.dismissProgress();
            UiUtils.showAlertDialog(activity, R.string.wish_sent_failure, R.string.wish_sent_failure_message);
        }
    }
}
