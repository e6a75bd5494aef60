/*
 * Tracks scroll state and, on reaching the list end while the user scrolls, advances the shared
 * paging and runs a comment list load for the stored project. Results go to a feed handler tied to
 * the home activity.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.briverel.R;
import com.briverel.activities.HomeActivity;
import com.briverel.models.Paging;
import com.briverel.tasks.CommentListLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.callbacks2.CommentsFeedHandler;

/**
 * Fetches the next page of a project's comment feed when the list reaches bottom.
 */
public class HomeListScrollListener implements AbsListView.OnScrollListener {

	private Paging query;
	private int projectId;
	/**
	 * Set by onScrollStateChanged; false when idle, so only user-driven scrolling can trigger a
	 * page load.
	 */
	private boolean scrolling;

	public HomeListScrollListener(int projectId, Paging query) {
		this.projectId = projectId;
		this.query = query;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrolling) {
			NeverEndingListView listView = (NeverEndingListView) view;
			// Both parts must hold: the last row is on screen and no earlier load is still marked
			// as running.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !listView.isLoading()) {
				listView.setLoading(true);
				View listLoading = ((ViewGroup) listView.getParent()).findViewById(R.id.list_loading);
				// The list's parent must contain a view with id list_loading.
				listLoading.setVisibility(View.VISIBLE);
				query.setPage(query.getPage() + 1);
				// Uses execute rather than start, and needs the list's context to be a
				// HomeActivity.
				new CommentListLoadTask(view.getContext(), new CommentsFeedHandler((HomeActivity) view.getContext(), listView), projectId).execute(new Paging[] { query });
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
