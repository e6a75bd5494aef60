/*
 * Fills a paging project list. The first delivery sets a ProjectListAdapter; later ones hide the
 * loading footer, append to the adapter's list and notify it. An empty delivery also attaches the
 * parent's android.R.id.empty view as the list's empty view. A null list shows a load-error
 * dialog. When the handler was built with an OpenFileActivity, that activity's progress is hidden,
 * and every call clears the list's loading flag.
 */
package com.briverel.views.callbacks2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.briverel.R;
import com.briverel.activities.OpenFileActivity;
import com.briverel.models.Project;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.adapters.ProjectListAdapter;
import com.briverel.views.util.UiUtils;
import com.briverel.views.callbacks.ProjectListCallback;

import java.util.List;

public class ProjectListHandler implements ProjectListCallback {

    /**
     * Null when the handler is built with the Context constructor; it is used only to hide
     * OpenFileActivity's progress.
     */
    private SherlockFragmentActivity activity;
    private Context context;
    private NeverEndingListView listView;

    public ProjectListHandler(SherlockFragmentActivity activity, NeverEndingListView listView) {
        this.activity = activity;
        // The activity doubles as the context for the adapter and dialogs.
        this.context = activity;
        this.listView = listView;
    }

    public ProjectListHandler(Context context, NeverEndingListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public void onProjectsLoaded(List projects) {
        if (projects != null) {
            // Set on any empty delivery, later pages included; the empty view is shown only while
            // the adapter is empty, so an empty second page leaves existing rows visible.
            if (projects.size() == 0) {
                View parentGroup = (View)listView.getParent();
                listView.setEmptyView(parentGroup.findViewById(android.R.id.empty));
            }
            if (listView.getAdapter() == null) {
                setProjectAdapter(projects);
            } else {
                ViewGroup viewGroup = (ViewGroup)listView.getParent();
                viewGroup.findViewById(R.id.list_loading).setVisibility(View.GONE);
                appendProjectItems(projects);
            }
        } else {
            UiUtils.showAlertDialog(context, R.string.load_projects_handler_title, R.string.load_error_handler_message);
        }
        if ((activity != null) && (activity instanceof OpenFileActivity)) {
            ((OpenFileActivity)activity).hideProgress();
        }
        listView.setLoading(false);
    }

    private void setProjectAdapter(List projects) {
        ProjectListAdapter projectListAdapter = new ProjectListAdapter(context, projects, true);
        listView.setAdapter(projectListAdapter);
    }

    private void appendProjectItems(List projects) {
        for (Object object : projects) {
            Project project = (Project)object;
            ((ProjectListAdapter)listView.getAdapter()).getProjects().add(project);
        }
        ((ProjectListAdapter)listView.getAdapter()).notifyDataSetChanged();
        listView.requestLayout();
    }
}
