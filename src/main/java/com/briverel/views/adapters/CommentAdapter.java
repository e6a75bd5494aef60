/*
 * Adapter over a raw list of Comment objects that builds rows showing text, author name, formatted
 * update time and avatar. Rows are reused through a CommentViewHolder kept in the view tag. The
 * avatar comes from ImageLoader's cache when it is there and from AvatarLoader otherwise.
 * CommentEventBinder also calls getView directly with null arguments to build rows outside any
 * list.
 */
package com.briverel.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.api.AvatarLoader;
import com.briverel.infrastructure.cache.ImageLoader;
import com.briverel.models.Comment;
import com.briverel.views.util.UiUtils;

import java.util.List;

public class CommentAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private List comments;

    public Object getItem(int index) {
        return getComment(index);
    }

    public CommentAdapter(Context context, List comments) {
        // Resource 0 is passed because getView inflates R.layout.comment itself; the comments list
        // is kept by reference, and ArrayAdapter's own list stays empty.
        super(context, 0);
        this.comments = comments;
        this.inflater = LayoutInflater.from(getContext());
    }

    public List getComments() {
        return this.comments;
    }

    public int getCount() {
        return this.comments.size();
    }

    public Comment getComment(int index) {
        return (Comment) this.comments.get(index);
    }

    /**
     * Row ids come from the comment ids.
     */
    public long getItemId(int position) {
        return ((Comment) comments.get(position)).getId();
    }

    /**
     * All rows share one layout, so one view type is enough for recycling.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CommentViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its subviews
        // are cached in a holder stored as the tag. Otherwise the holder from that earlier
        // inflation is read back.
        if (view == null) {
            view = inflater.inflate(R.layout.comment, null);
            holder = createHolder(view, null);

            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        Comment comment = (Comment) this.comments.get(position);
        bindComment(comment, holder);

        return view;
    }

    private void bindComment(Comment comment, CommentViewHolder holder) {
        holder.text.setText(comment.getFullText());
        holder.authorName.setText(comment.getUser().getName());
        holder.date.setText(UiUtils.formatDateTime(comment.getUpdatedAt()));

        Bitmap image;
        // A user without an avatar URL gets one built from their id by AvatarLoader.
        String imageUrl = comment.getUser().getAvatarUrl() != null ? comment.getUser().getAvatarUrl()
                : AvatarLoader.getAvatarUrl(comment.getUser().getId());

        // The cache lookup is sized by the avatar's layout height and width; without layout
        // params, the cache is skipped.
        if (holder.avatar.getLayoutParams() != null)
            image = ImageLoader.getCachedImage(imageUrl, holder.avatar.getLayoutParams().height, holder.avatar.getLayoutParams().width);
        else
            image = null;
        if (image != null)
            holder.avatar.setImageBitmap(image);
        else {
            // On a cache miss, AvatarLoader supplies a drawable and is also given the avatar view.
            Drawable drawable = AvatarLoader.loadAvatar(comment.getUser().getId(),
                    holder.avatar);
            holder.avatar.setImageDrawable(drawable);
        }

    }

    /**
     * The holder argument is ignored; a new holder is always created.
     */
    private CommentViewHolder createHolder(View view, CommentViewHolder holder) {
        holder = new CommentViewHolder();
        holder.authorName = (TextView) view.findViewById(R.id.comments_author_name);
        holder.text = (TextView) view.findViewById(R.id.comment_text);
        holder.date = (TextView) view.findViewById(R.id.comments_created_at);
        holder.avatar = (ImageView) view.findViewById(R.id.comment_author_avatar);
        return holder;
    }
}
