/*
 * Adds endless scrolling to a project list view. A user scroll that reaches the bottom while no
 * load runs marks the list loading, reveals the loading row, moves the filter to the next page and
 * starts a project load that feeds a list handler.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.briverel.R;
import com.briverel.models.ProjectFilter;
import com.briverel.tasks.ProjectListLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.callbacks2.ProjectListHandler;

/**
 * Pages projects like the grid listener, but for a list view fed through a project list
 * handler.
 */
public class ProjectListScrollListener implements AbsListView.OnScrollListener {

	private ProjectFilter pager;
	/**
	 * Tracks whether the user is scrolling, as set by onScrollStateChanged.
	 */
	private boolean scrolling;

	public ProjectListScrollListener(ProjectFilter pager) {
		this.pager = pager;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrolling) {
			NeverEndingListView listView = (NeverEndingListView) view;
			// For first 0, visible 10 and total 10, a list shorter than the screen meets this test
			// as soon as the user scrolls.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !listView.isLoading()) {
				listView.setLoading(true);
				View listLoading = ((ViewGroup) listView.getParent()).findViewById(R.id.list_loading);
				listLoading.setVisibility(View.VISIBLE);
				// The filter is shared, so the page bump persists across loads.
				pager.setPage(pager.getPage() + 1);
				new ProjectListLoadTask(view.getContext(), new ProjectListHandler(listView.getContext(), listView)).start(new ProjectFilter[] { pager });
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			scrolling = false;
		} else {
			scrolling = true;
		}
	}


}
