/*
 * Fills the workbench detail screen once a project loads. It stores the project on the activity,
 * selects and opens the root folder in the file tree, titles the action bar with the name, shows
 * the upload action only for roles allowed to upload, and shows the created date. A null project
 * shows an error dialog instead.
 */
package com.briverel.views.callbacks2;

import android.view.View;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.ActivityType;
import com.briverel.models.Project;
import com.briverel.views.callbacks.ProjectCallback;
import com.briverel.views.fragments.FileTreeFragment;
import com.briverel.views.util.UiUtils;

import java.util.Locale;

public class ProjectDetailHandler implements ProjectCallback {

    private WorkbenchDetailActivity activity;

    public ProjectDetailHandler(WorkbenchDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onProjectLoaded(Project project) {
        if (project != null) {
            activity.setProject(project);
            activity.onItemSelected(project.getRootFolder());
            // Two leading spaces put a gap between the title and the action bar's icon.
            activity.getSupportActionBar().setTitle("  " + project.getName());
            //show up action button when user has upload as project function
            if (project.getRole() != null && project.getRole().getPermissions() != null && project.getRole().getPermissions().contains(ActivityType.UPLOAD.toString().toLowerCase(Locale.US))) {
                // Shown only when the role and its permission list exist and the list holds the
                // UPLOAD name lowercased with Locale.US, which keeps the lowercasing the same on
                // every device locale.
                activity.findViewById(R.id.file_tree_toolbar_action_button).setVisibility(View.VISIBLE);
            }
            else {
                activity.findViewById(R.id.file_tree_toolbar_action_button).setVisibility(View.GONE);
            }
            refreshFileTree(project);
            ((TextView) activity.findViewById(R.id.workbench_created_at)).setText(UiUtils.formatDateTime(project.getCreatedDate()));
        }
        else {
            UiUtils.showAlertDialog(activity, R.string.load_project_handler_title, R.string.load_error_handler_message);
        }
    }

    private void refreshFileTree(Project project) {
        // onItemSelected runs here with the root folder a second time. The fragment's folder is
        // opened only if the fragment is found.
        FileTreeFragment fileTreeFragment = (FileTreeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.workbench_file_tree);
        activity.onItemSelected(project.getRootFolder());
        if (fileTreeFragment != null) {
            fileTreeFragment.openFolder(project.getRootFolder());
        }
    }
}
