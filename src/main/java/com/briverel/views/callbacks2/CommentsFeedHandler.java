/*
 * Feeds a paging comment list. The first delivery, when the list has no adapter yet, hides the
 * feed's progress bar, shows the list and gives the feed fragment a new CommentAdapter. Later
 * deliveries hide the list's loading footer and append each comment to the adapter's backing list.
 * A null list shows a load-error dialog. Every path then clears the list's loading flag and hides
 * the progress bar.
 */
package com.briverel.views.callbacks2;

import android.view.View;
import android.view.ViewGroup;

import com.briverel.R;
import com.briverel.activities.HomeActivity;
import com.briverel.models.Comment;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.adapters.CommentAdapter;
import com.briverel.views.util.UiUtils;
import com.briverel.views.callbacks.CommentListCallback;
import com.briverel.views.fragments.CommentsFeedFragment;

import java.util.List;

public class CommentsFeedHandler implements CommentListCallback {

    private HomeActivity activity;
    private NeverEndingListView listView;

    public CommentsFeedHandler(HomeActivity activity, NeverEndingListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onCommentsLoaded(List comments) {
        if (comments != null) {
            if (listView.getAdapter() == null) {
                // The progress bar is looked up two levels above the list, in its grandparent.
                ViewGroup parent = (ViewGroup)listView.getParent().getParent();
                parent.findViewById(R.id.comments_feed_progress_bar).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                CommentsFeedFragment commentsFeedFragment = (CommentsFeedFragment)activity.getSupportFragmentManager().findFragmentById(R.id.comments_feed_layout);
                if (commentsFeedFragment != null) {
                    // If the fragment is not found, no adapter is set on this path.
                    commentsFeedFragment.setListAdapter(new CommentAdapter(activity, comments));
                }
            } else {
                // The loading footer is found in the list's direct parent.
                ViewGroup parent = (ViewGroup)listView.getParent();
                parent.findViewById(R.id.list_loading).setVisibility(View.GONE);
                for (Object object : comments){
                    // The list is expected to hold only Comment objects; any other element makes
                    // the cast throw.
                    Comment comment = (Comment)object;
                    ((CommentAdapter) listView.getAdapter()).getComments().add(comment);
                }
            }
        } else {
            UiUtils.showAlertDialog(activity, R.string.load_library_comments_handler_title, R.string.load_error_handler_message);
        }
        listView.setLoading(false);
        activity.findViewById(R.id.comments_feed_progress_bar).setVisibility(View.GONE);
    }
}
