/*
 * Handles clicks for the home activity's empty state: a click on the no-projects button opens that
 * activity's create-project dialog, and a click from any other view does nothing.
 */
package com.briverel.activities;

import android.view.View;

import com.briverel.R;

class NoProjectsClickListener implements View.OnClickListener {

    final WorkbenchHomeActivity activity;

    NoProjectsClickListener(WorkbenchHomeActivity activity) {
                this.activity = activity;
                        }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.no_workbench_projects_button:
            activity.showCreateProjectDialog();
            break;
        default:
            break;
        }
    }
}
