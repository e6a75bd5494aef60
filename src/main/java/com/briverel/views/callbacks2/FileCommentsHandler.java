/*
 * Shows a file's comments in a paging list. On the first delivery it builds a CommentListAdapter
 * from the comments plus the file id, project id and project name read from the
 * FileCommentsFragment found by tag. It then shows the list, hides the progress bar, and reveals
 * the no-events layout when there are zero comments. Later deliveries append the comments and
 * notify the adapter. A null FileDetails shows a load-error dialog, and every call ends by
 * clearing the loading flag.
 */
package com.briverel.views.callbacks2;

import android.view.View;
import android.view.ViewGroup;

import com.briverel.R;
import com.briverel.activities.HomeActivity;
import com.briverel.models.Comment;
import com.briverel.models.FileDetails;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.adapters.CommentListAdapter;
import com.briverel.views.util.UiUtils;
import com.briverel.views.callbacks.FileDetailsCallback;
import com.briverel.views.fragments.FileCommentsFragment;

import java.util.List;

public class FileCommentsHandler implements FileDetailsCallback {

    private HomeActivity activity;
    private NeverEndingListView listView;

    public FileCommentsHandler(HomeActivity activity, NeverEndingListView listView){
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onFileDetailsLoaded(FileDetails file) {
        if (file != null) {
            // When getComments() is null, nothing changes
            // apart from the loading flag.
            if (file.getComments() != null) {
                if (listView.getAdapter() == null) {
                    // The fragment is looked up by tag; if it is missing, nothing is shown and the
                    // list keeps no adapter.
                    FileCommentsFragment fileCommentsFragment = (FileCommentsFragment)activity.getSupportFragmentManager().findFragmentByTag(FileCommentsFragment.TAG);

                    if (fileCommentsFragment != null) {
                        CommentListAdapter adapter = new CommentListAdapter(activity.getBaseContext(), activity,
                                file.getComments(), fileCommentsFragment.getFileId(), fileCommentsFragment.getProjectId(),
                                fileCommentsFragment.getProjectName());
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        listView.requestLayout();
                        activity.findViewById(R.id.file_comments_feed_progress_bar).setVisibility(View.GONE);
                        // An empty comment list still gets an adapter, so later deliveries take
                        // the append branch.
                        if (adapter.getCount() == 0) {
                            activity.findViewById(R.id.file_events_feed_no_events_layout).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ViewGroup parent = (ViewGroup)listView.getParent();
                    // The loading footer sits in the list's direct parent.
                    parent.findViewById(R.id.list_loading).setVisibility(View.GONE);
                    // This is an unchecked cast, so every element must be a Comment.
                    for (Comment comment : (List<Comment>) file.getComments()) {
                        ((CommentListAdapter) listView.getAdapter()).getComments().add(comment);
                    }
                    ((CommentListAdapter) listView.getAdapter()).notifyDataSetChanged();
                }

            }
        } else {
            UiUtils.showAlertDialog(activity, R.string.load_file_details_handler_title, R.string.load_error_handler_message);
        }
        listView.setLoading(false);
    }
}
