/*
 * Fills a paging grid with library projects. On the first delivery, when the grid has no adapter,
 * an empty list shows the empty view; otherwise a thumbnail load starts for each project and a
 * LibraryGridAdapter is set. Later deliveries hide the loading footer, start the thumbnail loads,
 * append the projects to the adapter's list and then notify it. A null list changes nothing but
 * the loading flag, which every call clears.
 */
package com.briverel.views.callbacks2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.briverel.R;
import com.briverel.models.Project;
import com.briverel.models.ThumbnailSettings;
import com.briverel.tasks.ImageLoadTask;
import com.briverel.views.NeverEndingGridView;
import com.briverel.views.adapters.LibraryGridAdapter;
import com.briverel.views.util.UiUtils;
import com.briverel.views.callbacks.ProjectListCallback;

import java.util.List;

public class ProjectGridHandler implements ProjectListCallback {

    private Context context;
    private NeverEndingGridView gridView;
    private View emptyView;


    public ProjectGridHandler(Context context, NeverEndingGridView gridView, View emptyView) {
        this.context = context;
        this.gridView = gridView;
        this.emptyView = emptyView;
    }

    @Override
    public void onProjectsLoaded(List projects) {
        if (projects != null) {
            if (gridView.getAdapter() == null) {
                showProjects(projects);
            } else {
                ViewGroup parent = (ViewGroup)gridView.getParent();
                parent.findViewById(R.id.list_loading).setVisibility(View.GONE);
                appendProjects(projects);
            }
        }
        gridView.setLoading(false);
    }

    private void showProjects(List projects) {
        if (!projects.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            for (Object projectItem : projects){
                Project project = (Project)projectItem;
                loadProjectThumbnail(project);
            }
            LibraryGridAdapter adapter = new LibraryGridAdapter(context, projects);
            gridView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // bringToFront raises the empty view above its siblings in the parent's drawing order.
            emptyView.bringToFront();
        }
    }


    private void appendProjects(List projects) {
        if (!projects.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            for (Object projectItem : projects) {
                Project project = (Project)projectItem;
                loadProjectThumbnail(project);
                ((LibraryGridAdapter) gridView.getAdapter()).getProjects().add(project);
            }
            ((LibraryGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
            gridView.requestLayout();
        } else if (gridView.getAdapter().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.bringToFront();
        }


    }

    /**
     * Each thumbnail load is an ImageLoadTask bound to the grid. It is sized from
     * LibraryGridAdapter.imageSize and uses the size bucket from UiUtils.getDensityBucket.
     */
    private void loadProjectThumbnail(Project project) {
        ThumbnailSettings settings = new ThumbnailSettings();
        settings.setSize(UiUtils.getDensityBucket());
        settings.setEnabled(true);
        ImageLoadTask loadTask = new ImageLoadTask(gridView,
                LibraryGridAdapter.imageSize.height,
                LibraryGridAdapter.imageSize.width);
        loadTask.setOptions(settings);
        loadTask.start(new String[] {project.getThumbnailUrl()});
    }
}
