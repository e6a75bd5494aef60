/*
 * Adds a newly returned project to the current screen's project list. The list comes from
 * WorkbenchHomeActivity.getList or OpenFileActivity.getFileList. On status 200 with a project, the
 * project is prepended to an existing non-empty adapter, or else a new ProjectListAdapter holding
 * only that project is set; both paths dismiss the progress dialog. Any status other than 200
 * opens UpgradePromptActivity.
 */
package com.briverel.views.callbacks2;

import android.content.Intent;

import com.briverel.activities.BaseActivity;
import com.briverel.activities.OpenFileActivity;
import com.briverel.activities.UpgradePromptActivity;
import com.briverel.activities.WorkbenchHomeActivity;
import com.briverel.models.value.ProjectHolder;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.adapters.ProjectListAdapter;
import com.briverel.views.util.UiUtils;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

public class ListItemResponseHandler {

    private BaseActivity activity;

    public ListItemResponseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(ProjectHolder projectResponse) {
        NeverEndingListView projectList = null;

        if (activity instanceof WorkbenchHomeActivity) {
            projectList = ((WorkbenchHomeActivity)activity).getList();
        }

        if (activity instanceof OpenFileActivity) {
            projectList = ((OpenFileActivity)activity).getFileList();
        }

        // A 200 status with a null project does nothing, and the progress dialog is not dismissed.
        if (projectResponse.getValue() == HttpStatus.SC_OK) {
            ProjectListAdapter projectAdapter = null;
            if (projectResponse.getProject() != null) {
                // getAdapter() must be non-null here; when the adapter is empty it is replaced
                // rather than prepended to.
                if (projectList.getAdapter().getCount() != 0) {
                    ((ProjectListAdapter) projectList.getAdapter()).prependProject(projectResponse.getProject());
                    ((ProjectListAdapter) projectList.getAdapter()).notifyDataSetChanged();
                    // invalidateViews forces the rows already on screen to redraw after the
                    // prepend.
                    projectList.invalidateViews();
                    UiUtils.dismissProgress();
                } else {
                    List projectArrayList = new ArrayList();
                    projectArrayList.add(0, projectResponse.getProject());
                    projectAdapter = new ProjectListAdapter(activity, projectArrayList, true);
                    projectList.setAdapter(projectAdapter);
                    UiUtils.dismissProgress();
                }
            }
        } else {
            Intent upgradeIntent = new Intent(activity, UpgradePromptActivity.class);
            activity.startActivity(upgradeIntent);
        }
    }
}
