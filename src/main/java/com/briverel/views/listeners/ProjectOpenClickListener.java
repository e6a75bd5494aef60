/*
 * Passes a tapped project row to the open-file activity through onProjectSelected, so choosing a
 * project is handled by the activity rather than here.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.briverel.activities.OpenFileActivity;
import com.briverel.models.Project;

public class ProjectOpenClickListener implements AdapterView.OnItemClickListener {

    private OpenFileActivity activity;

    public ProjectOpenClickListener(OpenFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Assumes every adapter item is a Project.
        Project project = (Project) parent.getAdapter().getItem(position);
        activity.onProjectSelected(project);
    }
}
