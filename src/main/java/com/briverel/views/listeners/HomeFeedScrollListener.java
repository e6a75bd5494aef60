/*
 * Loads more of a file's comment feed as the list reaches its end during a user scroll. It
 * advances the feed's paging, if it has one, and starts a file details load for the stored project
 * and file ids. Results go to a comments handler bound to the home activity.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.briverel.R;
import com.briverel.activities.HomeActivity;
import com.briverel.models.Preferences;
import com.briverel.tasks.FileDetailsLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.callbacks2.FileCommentsHandler;

public class HomeFeedScrollListener implements AbsListView.OnScrollListener {

	private Preferences feed;
	private int projectId, fileId;
	private boolean scrolling;

	public HomeFeedScrollListener(Preferences feed, int projectId, int fileId) {
		this.feed = feed;
		this.projectId = projectId;
		this.fileId = fileId;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrolling) {
			NeverEndingListView listView = (NeverEndingListView) view;
			// Example: first 12 plus visible 6 equals total 18, so the bottom is showing and no
			// load is running.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !listView.isLoading()) {
				listView.setLoading(true);
				View listLoading = ((ViewGroup) listView.getParent()).findViewById(R.id.list_loading);
				listLoading.setVisibility(View.VISIBLE);
				// With no paging object the page stays the same but the load still starts.
				if (feed.getPaging() != null) feed.getPaging().setPage(feed.getPaging().getPage() + 1);
				// The view's context must be a HomeActivity, or the cast throws.
				new FileDetailsLoadTask(view.getContext(), new FileCommentsHandler((HomeActivity) view.getContext(), listView), feed).start(new Integer[] { projectId, fileId });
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
