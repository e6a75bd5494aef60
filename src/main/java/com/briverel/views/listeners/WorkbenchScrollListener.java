/*
 * Pages the workbench event list. During a user scroll, reaching the bottom with no load running
 * shows the loading row, advances the shared changes paging and starts an event list load for the
 * project. An events feed handler then fills the list.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.briverel.R;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.PagedChanges;
import com.briverel.tasks.EventListLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.callbacks2.EventsFeedHandler;

public class WorkbenchScrollListener implements AbsListView.OnScrollListener {

	private PagedChanges paging;
	private int projectId;

	/**
	 * Only true while the scroll state is not idle.
	 */
	private boolean scrolling;

	public WorkbenchScrollListener(int projectId, PagedChanges paging) {
		this.projectId = projectId;
		this.paging = paging;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrolling) {
			NeverEndingListView listView = (NeverEndingListView) view;
			// With 20 loaded events, first 14 plus visible 6 equals 20 and triggers a load.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !listView.isLoading()) {
				listView.setLoading(true);
				View listLoading = ((ViewGroup) listView.getParent()).findViewById(R.id.list_loading);
				listLoading.setVisibility(View.VISIBLE);
				paging.setPage(paging.getPage() + 1);
				// The paging object goes to the task constructor and the project id to start; the
				// list's context must be a WorkbenchDetailActivity.
				new EventListLoadTask(view.getContext(), new EventsFeedHandler((WorkbenchDetailActivity) listView.getContext(), listView), paging).start(new Integer[] { projectId });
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
