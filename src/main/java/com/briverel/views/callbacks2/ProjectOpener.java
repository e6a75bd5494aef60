/*
 * Opens a loaded project's detail screen: WorkbenchDetailActivity for private projects,
 * LibraryDetailActivity otherwise. A null project sends the user to the library home screen. The
 * progress dialog is dismissed on both paths before the next screen starts.
 */
package com.briverel.views.callbacks2;

import android.app.Activity;
import android.content.Intent;

import com.briverel.activities.LibraryDetailActivity;
import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.Project;
import com.briverel.views.callbacks.ProjectCallback;
import com.briverel.views.util.UiUtils;

public class ProjectOpener implements ProjectCallback {

    private Activity activity;

    public ProjectOpener(Activity activity) {
        this.activity = activity;
    }

    @Override public void onProjectLoaded(Project project) {
        if (project != null) {
            UiUtils.dismissProgress();
            openDetail(project);
        }
        else {
            UiUtils.dismissProgress();
            activity.startActivity(new Intent(activity, LibraryHomeActivity.class));
        }
    }

    private void openDetail(Project project) {
        Intent intent = new Intent(activity, detailActivityFor(project));
        // The detail screen reads the project from this key, whichever of the two classes is
        // chosen.
        intent.putExtra("com.briverel.models.project", project);
        activity.startActivity(intent);
    }

    private Class detailActivityFor(Project project) {
        return project.isPrivate() ? WorkbenchDetailActivity.class : LibraryDetailActivity.class;
    }
}
