/*
 * Shows a project's event feed inside WorkbenchDetailActivity. onCreateView starts
 * EventListLoadTask with an EventsFeedHandler on the list and gives the same PagedChanges object
 * to WorkbenchScrollListener. showFeed hides the progress bar and reveals the feed once both the
 * activity and an adapter are present. It is tried on attach and whenever an adapter is set, so
 * whichever comes last triggers it. addComment inserts a comment locally without reloading.
 */
package com.briverel.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briverel.R;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.ActivityItem;
import com.briverel.models.Comment;
import com.briverel.models.EventCategory;
import com.briverel.models.PagedChanges;
import com.briverel.tasks.EventListLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.adapters.EventFeedAdapter;
import com.briverel.views.callbacks2.EventsFeedHandler;
import com.briverel.views.listeners.WorkbenchScrollListener;

public class WorkbenchEventsFragment extends ListFragment {
    /**
     * Set in onAttach. onCreateView reads the project from it, which works because attach comes
     * before view creation in the fragment lifecycle.
     */
    private WorkbenchDetailActivity activity;

    public void addComment(Comment comment) {
        // Wraps the comment in a COMMENT-category event so it can sit among the feed's events.
        ActivityItem event = new ActivityItem();
        event.setComment(comment);
        event.setCategory(EventCategory.COMMENT);

        // The adapter must already be an EventFeedAdapter here, or the calls below fail.
        EventFeedAdapter adapter = (EventFeedAdapter) getListAdapter();
        // A comment without a parent is inserted as a new event at the top. Others go through
        // adapter.addComment. The adapter must already be set here.
        if (comment.getParentId() == 0) {
            adapter.getEvents().add(0, event);
        } else {
            adapter.addComment(comment);
        }

        adapter.notifyDataSetChanged();
        getListView().requestLayout();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (WorkbenchDetailActivity) activity;
        showFeed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.events_feed_layout, null);

        fragmentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With project id 0, no task or scroll listener is set up, so this path never sets an
        // adapter.
        if (activity.getProject().getId() != 0) {
            PagedChanges paging = new PagedChanges();
            NeverEndingListView list = (NeverEndingListView) fragmentView.findViewById(android.R.id.list);
            EventListLoadTask task = new EventListLoadTask(activity, new EventsFeedHandler(activity, list), paging);
            task.start(new Integer[]{activity.getProject().getId()});
            // The scroll listener shares the PagedChanges instance the first task used.
            list.setOnScrollListener(new WorkbenchScrollListener(activity.getProject().getId(), paging));
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        super.setListAdapter(adapter);
        showFeed();
    }

    private void showFeed() {
        if (getListAdapter() != null && activity != null) {
            activity.findViewById(R.id.workbench_events_feed_progress_bar).setVisibility(View.GONE);
            activity.findViewById(R.id.workbench_events_feed).setVisibility(View.VISIBLE);
        }
    }
}
