/*
 * Opens a system chooser to share the activity's current project as plain text. The project's URL
 * is the message body and a fixed string is the subject.
 */
package com.briverel.activities;

import android.content.Intent;
import android.view.View;

import com.briverel.models.Project;

public class LibraryDetailShareClickListener implements View.OnClickListener {
    final LibraryDetailActivity activity;

    public LibraryDetailShareClickListener(LibraryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Project project = activity.getProject();

        String text = project.getUrl();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Partsly Project");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in createChooser shows the app picker every time instead of using a
        // remembered default app.
        activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

}
