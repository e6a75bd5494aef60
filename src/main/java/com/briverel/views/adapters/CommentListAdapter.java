/*
 * Feeds a list of top-level comments to a list view, one row per comment. Each bind clears the
 * row's LinearLayout and fills it with views from a fresh CommentAdapter built over the comment
 * plus its replies. Every entry except the first and last is hidden, and a "View all comments"
 * button goes after the first entry when there are more than two. The reply button on each row
 * opens AddCommentActivity through the HomeActivity, and addComment later appends a returned reply
 * to its parent and refreshes the list.
 */
package com.briverel.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briverel.R;
import com.briverel.activities.HomeActivity;
import com.briverel.models.Comment;
import com.briverel.views.listeners.AdapterRefreshClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row shows one top-level comment followed by its replies. The row is rebuilt from
 * scratch on every bind.
 */
public class CommentListAdapter extends ArrayAdapter {

    /**
     * The caller's list, held by reference. getCount, getItem and getItemId all read it instead of
     * ArrayAdapter's own storage, which stays empty.
     */
    private List comments;
    /**
     * fileId, projectId and projectName are only passed on to each row's reply listener.
     */
    private int fileId;
    private int projectId;
    private String projectName;
    /**
     * Package-visible so that FileCommentReplyClickListener can start the reply screen for a
     * result through this activity.
     */
    HomeActivity activity;

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }


    public CommentListAdapter(Context context, HomeActivity activity, List comments, int fileId, int projectId, String projectName) {

        // ArrayAdapter never inflates layout resource 0, because getView is overridden here.
        super(context, 0);

        this.comments = comments;
        this.activity = activity;
        this.fileId = fileId;
        this.projectId = projectId;
        this.projectName = projectName;
    }

    /**
     * The parent is the comment whose id equals added.getParentId(). When none matches,
     * indexOfComment gives -1 and the get call fails.
     */
    public void addComment(Comment added) {
        // Only the top-level list is searched, so the parent id must name a row, not a reply.
        Comment parent = (Comment) comments.get(indexOfComment(added.getParentId()));

        parent
                .getReplies()
                .add(added);

        // The parent's row is rebuilt on its next bind, which reads getReplies again and so shows
        // the new reply.
        notifyDataSetChanged();
    }

    public List getComments() {
        return comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    public Comment getComment(int position) {
        return (Comment) comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        Comment comment = (Comment) comments.get(position);
        return comment.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * A linear scan that returns the first index whose id matches, or -1.
     */
    public int indexOfComment(int commentId) {
        for (int i = 0; i < comments.size(); i++) {
            if (((Comment) comments.get(i)).getId() == commentId)
                return i;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = (Comment) comments.get(position);
        return getCommentView(comment, convertView, position);
    }

    private View getCommentView(Comment comment, View convertView, int position) {
        FileCommentViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with no parent, so the layout_* attributes on the layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.file_comment_item, null);


            holder = createHolder(convertView, null, position);
            convertView.setTag(holder);

        } else {
            holder = (FileCommentViewHolder) convertView.getTag();
        }


        bindComment(comment, holder);
        return convertView;
    }

    private void bindComment(Comment comment, FileCommentViewHolder holder) {

        // Clears the views left over from whatever comment this recycled row showed before.
        holder.commentsLayout.removeAllViews();

        int commentId = comment.getId();

        // The feed is the comment itself, then its replies, in list order.
        List commentsFeed = new ArrayList();
        commentsFeed.add(comment);
        commentsFeed.addAll(comment.getReplies());

        // Each bind creates a new listener that captures this comment's id, so a recycled row
        // replies to the comment it now shows.
        holder.addCommentButton.setOnClickListener(new FileCommentReplyClickListener(this, projectId, commentId, fileId, projectName));

        bindCommentList(holder, commentsFeed);


    }

    private void bindCommentList(FileCommentViewHolder holder, List comments) {
        // A fresh CommentAdapter is made on each bind, and its views are built here with no view
        // to recycle.
        CommentAdapter adapter = new CommentAdapter(getContext(), comments);

        // For a feed of 4 (the comment plus 3 replies), i=0 is shown and is followed by a button
        // reading "View all comments (4)". i=1 and i=2 are GONE, and i=3 is shown. With 2 or fewer
        // entries every view is shown and no button is added.
        for (int i = 0; i < adapter.getCount(); i++) {
            View commentView = adapter.getView(i, null, null);

            // hide middle comments
            if (i > 0 && i < adapter.getCount() - 1)
                commentView.setVisibility(View.GONE);


            // add everything
            holder.commentsLayout.addView(commentView);

            if (i == 0 && adapter.getCount() > 2)
                // add see more comments
                addSeeMoreButton(holder, adapter);

        }
    }

    private void addSeeMoreButton(FileCommentViewHolder holder, CommentAdapter adapter) {
        View seeMoreView = LayoutInflater.from(getContext()).inflate(R.layout.event_feed_see_more_comments, null);

        Button seeMoreButton = (Button) seeMoreView.findViewById(R.id.event_feed_see_more_comments_button);

        // The count is the adapter's size, so it includes the top-level comment.
        seeMoreButton.setText("View all comments (" + String.valueOf(adapter.getCount()) + ")");

        // The listener gets the same adapter and layout that the rows came from.
        seeMoreButton.setOnClickListener(new AdapterRefreshClickListener(adapter, holder.commentsLayout));

        holder.commentsLayout.addView(seeMoreView);
    }

    private FileCommentViewHolder createHolder(View convertView, FileCommentViewHolder holder, int position) {
        holder = new FileCommentViewHolder();
        holder.commentsLayout = (LinearLayout) convertView.findViewById(R.id.comments_feed_layout);
        holder.addCommentButton = (Button) convertView.findViewById(R.id.project_comment_addComment);

        return holder;
    }
}
