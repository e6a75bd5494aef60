/*
 * Prompt screen that offers a paid upgrade. One button opens the billing page in a browser. The
 * other sends the user's reason for not upgrading as a wish with a fixed tag, then closes the
 * screen. Analytics tracking follows start and stop.
 */
package com.briverel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.tasks.WishSendTask;
import com.briverel.views.callbacks2.WishSentHandler;
import com.briverel.views.util.UiUtils;

public class UpgradePromptActivity extends HomeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.upgrade_prompt_layout);
        UiUtils.dismissProgress();
    }

    public void onUpgradeButtonClick(View v) {
        // This is an implicit VIEW intent, so the system chooses the app that handles the web
        // address.
        Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://partsly.example/billing/new_company"));
        startActivity(webIntent);
    }

    public void onSendNotUpgradeReason(View v) {
        UiUtils.showProgress(this, getString(R.string.wish_submitting_message));
        // The reason starts with a fixed string resource and the typed text is added after it; an
        // empty field sends only that fixed text.
        String reason = "" + getString(R.string.reason_to_not_upgrade);
        TextView reasonField = (TextView) findViewById(R.id.not_upgrade_reason_input);
        reason += reasonField.getText();

        WishSentHandler onRequestSent = new WishSentHandler(this);
        WishSendTask task = new WishSendTask(this, onRequestSent);
        // The task gets the reason first and the tag second; WishSentHandler, bound to this
        // activity, receives the result.
        task.start(new String[] {reason, getString(R.string.wish_reason_not_upgrade_tag)});
        // The screen finishes right after the send starts and does not wait for the result.
        finish();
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
}
