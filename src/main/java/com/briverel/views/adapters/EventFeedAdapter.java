/*
 * Feeds a list of ActivityItem events into event_feed_item rows, sending each one by category to a
 * comment, snapshot or role-assignment binder that fills the shared EventViewHolder. Rows are
 * recycled through the holder in the view tag, and a new binder is created for every bind.
 * addComment inserts a freshly posted reply into the matching comment event and redraws. Rows
 * report themselves disabled, so the list does not treat them as selectable; interaction goes
 * through the buttons and links the binders wire up.
 */
package com.briverel.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.ActivityItem;
import com.briverel.models.Comment;
import com.briverel.models.EventCategory;

import java.util.List;

/**
 * Binds the events into views.
 */
public class EventFeedAdapter extends ArrayAdapter {

    /**
     * Held by reference; getEvents returns this same list, and addComment changes it in place.
     */
    private List events;
    private DetailActivity activity;

    public Object getItem(int index) {
        return getEvent(index);
    }

    /**
     * Takes a WorkbenchDetailActivity but stores it as the DetailActivity the binders need;
     * resource 0 is passed because rows are inflated in getEventView.
     */
    public EventFeedAdapter(WorkbenchDetailActivity context, List events) {
        super(context, 0);
        this.events = events;
        this.activity = context;
    }

    /**
     * Appends the new comment to the replies of the matching comment event and refreshes. With
     * no match the position is -1 and events.get throws IndexOutOfBoundsException.
     */
    public void addComment(Comment newComment) {
        int commentPosition = findCommentPosition(newComment.getParentId());
        ((ActivityItem) events.get(commentPosition))
                .getComment()
                .getReplies()
                .add(newComment);
        // Redraws the visible rows; the new reply goes last in its event, where bindComments keeps
        // it visible.
        this.notifyDataSetChanged();
    }

    public List getEvents() {
        return this.events;
    }

    public int getCount() {
        return this.events.size();
    }

    public ActivityItem getEvent(int index) {
        return (ActivityItem) this.events.get(index);
    }

    public long getItemId(int position) {
        // Row ids come from the event ids.
        return ((ActivityItem) events.get(position)).getId();
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Linear scan for the first COMMENT event whose top comment has this id. Only top comment ids
     * are compared, so a reply's own id never matches. Returns -1 when nothing matches.
     */
    public int findCommentPosition(int id) {
        for (int i = 0; i < events.size(); i++) {
            // The category is checked first, so getComment is only called on comment events.
            if (((ActivityItem) events.get(i)).getCategory() == EventCategory.COMMENT && ((ActivityItem) events.get(i)).getComment().getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityItem event = (ActivityItem) this.events.get(position);
        return getEventView(event, convertView, position);
    }

    private View getEventView(ActivityItem event, View convertView, int position) {
        View view = convertView;
        EventViewHolder holder;
        // A null convertView means a new row is inflated and its holder cached in the tag;
        // otherwise the holder is read back from the recycled row.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.event_feed_item, null);
            holder = createEventHolder(view, null, position);

            view.setTag(holder);
        } else {
            holder = (EventViewHolder) view.getTag();
        }
        bindEvent(event, holder);
        return view;
    }

    /**
     * Any other category gets no binder, so a recycled holder keeps whatever it last showed.
     */
    private void bindEvent(ActivityItem event, EventViewHolder holder) {
        if (event.getCategory() == EventCategory.COMMENT) {
            CommentEventBinder binder = new CommentEventBinder(activity);
            binder.bind(event, holder);
        } else if (event.getCategory() == EventCategory.SNAPSHOT) {
            SnapshotEventBinder binder = new SnapshotEventBinder(activity);
            binder.bindSnapshot(event, holder);
        } else if (event.getCategory() == EventCategory.ROLE_ASSIGNMENT) {
            UserAddedEventBinder binder = new UserAddedEventBinder(activity);
            binder.bindUserAdded(event, holder);
        }
    }

    /**
     * The holder and position arguments are ignored; a new holder is always built.
     */
    private EventViewHolder createEventHolder(View view, EventViewHolder holder, int position) {
        holder = new EventViewHolder();
        holder.headerPicture = (ImageView) view.findViewById(R.id.projects_event_header_picture);
        holder.headerType = (TextView) view.findViewById(R.id.project_event_header_type);
        holder.fileName = (TextView) view.findViewById(R.id.project_event_header_file);
        holder.eventsList = (LinearLayout) view.findViewById(R.id.events_list);
        holder.commentButton = (Button) view.findViewById(R.id.project_comment_addComment);
        holder.date = (TextView) view.findViewById(R.id.project_event_header_date);
        return holder;
    }
}
