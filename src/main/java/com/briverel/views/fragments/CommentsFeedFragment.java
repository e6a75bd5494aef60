/*
 * Shows a project's comments in a paged list. onCreateView starts CommentListLoadTask for the
 * first page with a CommentsFeedHandler bound to the list, and gives the same Paging object to
 * HomeListScrollListener for later pages. addComment appends a new comment to the current adapter
 * and raises the counters shown in the activity's title and share bar. setProjectId must be called
 * before the view is created, because the id is only read in onCreateView.
 */
package com.briverel.views.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.activities.HomeActivity;
import com.briverel.models.Comment;
import com.briverel.models.Paging;
import com.briverel.tasks.CommentListLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.adapters.CommentAdapter;
import com.briverel.views.callbacks2.CommentsFeedHandler;
import com.briverel.views.listeners.HomeListScrollListener;

public class CommentsFeedFragment extends ListFragment {
    public static final String TAG = CommentsFeedFragment.class.getName();
    private int projectId;

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void addComment(Comment comment) {
        CommentAdapter adapter = (CommentAdapter) getListAdapter();
        // With no adapter set yet, the comment is not added to the list, but the empty-state
        // layout is still hidden and both counters below still go up.
        if (adapter != null) {
            adapter.getComments().add(comment);
            adapter.notifyDataSetChanged();
            getListView().requestLayout();
        }

        getActivity().findViewById(R.id.events_feed_no_events_layout).setVisibility(View.GONE);

        TextView commentsTitle = (TextView) getActivity().findViewById(R.id.comments_feed_title);
        // The count sits between the last "(" and the closing ")" of the title
        String title = commentsTitle.getText().toString();
        // Example: the title "Comments  (4)" yields the substring "4", so the title becomes
        // "Comments  (5)". The title must end with ")" and hold an integer there, or parseInt
        // throws NumberFormatException.
        int currentValue = Integer.parseInt(title.substring(title.lastIndexOf('(') + 1, title.length() - 1));
        commentsTitle.setText("Comments  (" + (currentValue + 1) + ")");

        TextView commentCount = (TextView) getActivity().findViewById(R.id.share_bar_comment_text);
        // The share-bar text must be a plain integer; for example "7" becomes "8".
        currentValue = Integer.valueOf(commentCount.getText().toString());
        commentCount.setText(String.valueOf(currentValue + 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.comments_feed, null);
        NeverEndingListView list = (NeverEndingListView) fragmentView.findViewById(android.R.id.list);
        Paging paging = new Paging();
        // The cast requires the inflated view's context to be a HomeActivity.
        CommentListLoadTask task = new CommentListLoadTask(getActivity(), new CommentsFeedHandler((HomeActivity) fragmentView.getContext(), list), projectId);
        task.execute(new Paging[]{paging});
        // The scroll listener gets the same Paging instance that the first task used, so both work
        // from one paging state.
        list.setOnScrollListener(new HomeListScrollListener(projectId, paging));
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
