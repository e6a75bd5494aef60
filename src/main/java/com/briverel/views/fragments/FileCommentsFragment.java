/*
 * Shows the comments on one file. Callers set the activity, file id, project id and project name
 * before the view is created. onCreateView then starts FileDetailsLoadTask with preferences that
 * include comments, gives those preferences and the ids to HomeFeedScrollListener, and wires the
 * add-comment button. When an adapter is set, the progress bar is hidden. addComment inserts a new
 * comment into the current adapter without reloading.
 */
package com.briverel.views.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briverel.R;
import com.briverel.activities.HomeActivity;
import com.briverel.models.Comment;
import com.briverel.models.Preferences;
import com.briverel.tasks.FileDetailsLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.adapters.CommentListAdapter;
import com.briverel.views.callbacks2.FileCommentsHandler;
import com.briverel.views.listeners.HomeFeedScrollListener;

public class FileCommentsFragment extends ListFragment {
    public static final String TAG = FileCommentsFragment.class.getName();
    /**
     * Used by addComment and hideProgress to find views in the host. addComment reads it without a
     * check, so setActivity must be called before it.
     */
    HomeActivity activity;
    int fileId;
    int projectId;
    String projectName;

    public void setActivity(HomeActivity activity) {
        this.activity = activity;
    }

    public int getFileId() { return fileId; }
    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getProjectId() { return projectId; }
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String name){ this.projectName = name; }
    public String getProjectName(){ return this.projectName; }

    public void addComment(Comment comment) {
        // The adapter is taken from the list view, and it must already be a CommentListAdapter, so
        // addComment only works once an adapter has been set.
        CommentListAdapter adapter = (CommentListAdapter) ((NeverEndingListView) getView().findViewById(android.R.id.list)).getAdapter();

        activity.findViewById(R.id.file_events_feed_no_events_layout).setVisibility(View.GONE);

        // A comment without a parent goes to the top. Others go through adapter.addComment.
        if (comment.getParentId() == 0) {
            adapter.getComments().add(0, comment);
        } else {
            adapter.addComment(comment);
        }
        // notifyDataSetChanged redraws the rows, and requestLayout remeasures the list after it
        // grows.
        adapter.notifyDataSetChanged();
        getListView().requestLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.file_comments_layout, null);
        NeverEndingListView view = (NeverEndingListView) fragmentView.findViewById(android.R.id.list);
        view.setLoading(true);
        Preferences preferences = new Preferences();
        preferences.setInclude("comments");
        // The cast requires the inflated view's context to be a HomeActivity.
        FileDetailsLoadTask task = new FileDetailsLoadTask(getActivity(), new FileCommentsHandler((HomeActivity) fragmentView.getContext(), view), preferences);
        task.start(new Integer[]{projectId, fileId});
        // The scroll listener gets the same Preferences instance as the first task, together with
        // the project and file ids.
        view.setOnScrollListener(new HomeFeedScrollListener(preferences, projectId, fileId));

        Button button = (Button)fragmentView.findViewById(R.id.file_add_comment_button);
        button.setOnClickListener(new AddCommentClickListener(this));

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
        // Any adapter, even an empty one, hides the progress bar once it is set.
        hideProgress();
    }

    private void hideProgress() {
        // If setActivity was never called, the progress bar stays visible.
        if (getListAdapter() != null && activity != null) {
            activity.findViewById(R.id.file_comments_feed_progress_bar).setVisibility(View.GONE);
        }
    }
}
