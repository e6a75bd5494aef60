/*
 * Fills an event row for a comment event. It sets the header text and icon from the event's object
 * type (project, file or none), wires the add-comment button and, for file events, makes the file
 * name open the file. It then rebuilds the row's comment list from the top comment plus its
 * replies, showing only the first and last comments and hiding the middle ones behind a see-more
 * button. The holder may be recycled from another event, so the list, date and icon are reset
 * before being filled.
 */
package com.briverel.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.files.FileOpener;
import com.briverel.models.ActivityItem;
import com.briverel.models.Comment;
import com.briverel.models.ExtendedActivity;
import com.briverel.models.File;
import com.briverel.models.ObjectType;
import com.briverel.views.listeners.AdapterRefreshClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommentEventBinder {
    /**
     * Read by AddCommentClickListener and FileClickListener to reach the project and to start
     * activities.
     */
    DetailActivity activity;

    public CommentEventBinder(DetailActivity activity) {
        this.activity = activity;
    }

    public void bind(ActivityItem event, EventViewHolder holder) {
        // An event with no activity object gets the same header as a project comment.
        if (event.getActivity() != null) {
            if (ObjectType.PROJECT == event.getActivity().getType()) {
                holder.headerType.setText(activity
                        .getString(R.string.events_comment_added));
                holder.fileName.setText("");
            }
            if (ObjectType.FILE == event.getActivity().getType()) {
                holder.headerType.setText(activity
                        .getString(R.string.events_comment_file_added));
                holder.fileName.setText(event.getActivity().getName());
            }
        } else {
            holder.headerType.setText(activity
                    .getString(R.string.events_comment_added));
            holder.fileName.setText("");
        }

        // Drops comment rows left over from a recycled holder before this event's rows are added.
        holder.eventsList.removeAllViews();
        Comment topComment = event.getComment();

        // Replies written from this row attach to the top comment's id.
        int parentCommentId = topComment.getId();

        // Stays 0 unless the event is about a file.
        int parentFileId = 0;
        if (event.getActivity() != null) {
            if (event.getActivity().getType() == ObjectType.FILE) {
                parentFileId = event.getActivity().getId();
            }
        }
        // The top comment comes first, then its replies in order.
        List commentsFeed = new ArrayList<Comment>();
        commentsFeed.add(topComment);
        commentsFeed.addAll(topComment.getReplies());
        holder.commentButton.setVisibility(Button.VISIBLE);
        holder.commentButton.setOnClickListener(
                new AddCommentClickListener(this, parentCommentId, parentFileId));
        // A recycled row may hold another event's date and icon.
        holder.date.setVisibility(Button.GONE);
        holder.headerPicture.setImageDrawable(null);
        if (event.getActivity() != null) {
            if (event.getActivity().getType() == ObjectType.FILE) {

                // A File model is assembled from the event's data; file events must carry an
                // ExtendedActivity, or the cast throws ClassCastException.
                File file = new File();
                ExtendedActivity extendedActivity =
                        (ExtendedActivity) event.getActivity();
                file.setId(extendedActivity.getId());
                file.setUri(extendedActivity.getUri());
                file.setFileType(extendedActivity.getFileType());
                file.setAuthentication(extendedActivity.getAuthentication());
                file.setName(event.getActivity().getName());
                file.setChildren(extendedActivity.getItems());
                holder.headerPicture.setImageDrawable(FileOpener.getFileIcon(file,
                        activity.getBaseContext()));
                FileClickListener clickListener =
                        new FileClickListener(this, file);
                holder.fileName.setOnClickListener(clickListener);
            }
            if (event.getActivity().getType() == ObjectType.PROJECT) {
                holder.headerPicture.setImageResource(R.drawable.icon_feed_update);
            }
        }
        bindComments(holder, commentsFeed);
    }

    /**
     * Builds each row through a throwaway CommentAdapter and adds it straight into the
     * LinearLayout, without list recycling. Only the first and last comments stay visible; with 4
     * comments, rows 1 and 2 are GONE, and the see-more button sits right after row 0.
     */
    private void bindComments(EventViewHolder holder, List comments) {
        CommentAdapter adapter = new CommentAdapter(activity.getBaseContext(), comments);

        for (int i = 0; i < adapter.getCount(); i++) {
            View containerView = adapter.getView(i, null, null);
            if (i > 0 && i < adapter.getCount() - 1) {
                containerView.setVisibility(android.view.View.GONE);
            } else {
                containerView.setVisibility(android.view.View.VISIBLE);
            }
            holder.eventsList.addView(containerView);
            // After the first comment, offer to expand the hidden middle comments
            if (i == 0 && adapter.getCount() > 2) {
                addSeeMore(holder, adapter);
            }
        }

    }

    /**
     * The label counts all comments, including the top one; AdapterRefreshClickListener receives
     * the adapter and the container that holds the rows.
     */
    private void addSeeMore(EventViewHolder holder, CommentAdapter adapter) {
        View view = LayoutInflater.from(activity.getBaseContext())
                .inflate(R.layout.event_feed_see_more_comments, null);
        Button button = (Button) view.findViewById(R.id.event_feed_see_more_comments_button);
        button.setText("View all comments (" + String.valueOf(adapter.getCount()) + ")");
        button.setOnClickListener(new AdapterRefreshClickListener(adapter, holder.eventsList));
        holder.eventsList.addView(view);
    }
}
