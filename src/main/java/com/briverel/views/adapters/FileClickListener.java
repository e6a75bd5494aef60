/*
 * Opens one project file through FileOpener when clicked, using the binder's activity and that
 * activity's current project id at click time.
 */
package com.briverel.views.adapters;

import android.view.View;

import com.briverel.files.FileOpener;
import com.briverel.models.File;

class FileClickListener implements View.OnClickListener {

    private File file;
    final CommentEventBinder binder;

    public FileClickListener(CommentEventBinder binder, File file) {
        this.binder = binder;
        this.file = file;
    }

    public void onClick(View v) {
        FileOpener.openProjectFile(binder.activity, this.file, binder.activity.getProject()
                .getId());
    }
}
