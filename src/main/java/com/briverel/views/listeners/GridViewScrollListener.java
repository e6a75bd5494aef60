/*
 * Pages a project grid. Only while the user scrolls, reaching the last item bumps the shared
 * filter's page, shows the loading row and starts a project load. That load's handler gets the
 * grid and the empty view.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.briverel.R;
import com.briverel.models.ProjectFilter;
import com.briverel.tasks.ProjectListLoadTask;
import com.briverel.views.NeverEndingGridView;
import com.briverel.views.callbacks2.ProjectGridHandler;

/**
 * Loads the next page of projects into a grid when it is scrolled to its last item.
 */
public class GridViewScrollListener implements AbsListView.OnScrollListener {

	private ProjectFilter pager;
	/**
	 * True between a non-idle scroll state and the next idle one, so onScroll calls from layout
	 * alone do not load.
	 */
	private boolean scrolling;
	private View emptyView;

	public GridViewScrollListener(ProjectFilter pager, View emptyView) {
		this.pager = pager;
		this.emptyView = emptyView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrolling) {
			NeverEndingGridView gridView = (NeverEndingGridView) view;
			// Last item visible: first 40 plus visible 8 equals total 48; the loading flag blocks
			// a second request until it is cleared.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !gridView.isLoading()) {
				gridView.setLoading(true);
				View listLoading = ((ViewGroup) gridView.getParent()).findViewById(R.id.list_loading);
				listLoading.setVisibility(View.VISIBLE);
				// The page is advanced in place on the shared filter before the task reads it.
				pager.setPage(pager.getPage() + 1);
				new ProjectListLoadTask(view.getContext(), new ProjectGridHandler(gridView.getContext(), gridView, emptyView)).start(new ProjectFilter[] { pager });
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
