/*
 * Fills an event row's EventViewHolder for a snapshot event. bindSnapshot keeps one snapshot_event
 * view inside the holder's eventsList, inflating it and clearing the list only when none is there
 * yet. fillSnapshot then sets the author's avatar and name, the header, description and date, up
 * to three changed-file rows, and a "see more" button when there are more than three changes.
 * Clicks on the row or on a change row go to SnapshotClickListener, and "see more" goes to
 * SnapshotLoadClickListener with the activity's project id and the snapshot id.
 */
package com.briverel.views.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.api.AvatarLoader;
import com.briverel.files.FileOpener;
import com.briverel.infrastructure.cache.ImageLoader;
import com.briverel.models.ActivityItem;
import com.briverel.models.ChangeType;
import com.briverel.models.Snapshot;
import com.briverel.models.SnapshotChange;
import com.briverel.views.util.SnapshotSummary;
import com.briverel.views.util.UiUtils;
import com.briverel.views.listeners.SnapshotClickListener;
import com.briverel.views.listeners.SnapshotLoadClickListener;

import java.util.List;

public class SnapshotEventBinder {
    private DetailActivity activity;

    public SnapshotEventBinder(DetailActivity activity) {
        this.activity = activity;
    }

    public void bindSnapshot(ActivityItem event, EventViewHolder holder) {
        // Finds a snapshot view that an earlier bind left in this recycled row, so it can be
        // refilled in place.
        View snapshotView = holder.eventsList.findViewById(R.id.snapshot_event);

        if (snapshotView == null) {
            snapshotView = activity.getLayoutInflater().inflate(R.layout.snapshot_event, null);
            // Any other children are removed, so the list holds only the snapshot view.
            holder.eventsList.removeAllViews();
            holder.eventsList.addView(snapshotView);
        }

        fillSnapshot(snapshotView, event, holder);
        // UserAddedEventBinder sets eventsList to GONE, so it has to be made visible again here.
        holder.eventsList.setVisibility(View.VISIBLE);
    }

    private void fillSnapshot(View snapshotView, ActivityItem event, EventViewHolder holder) {
        Snapshot snapshot = event.getSnapshot();
        List<SnapshotChange> changes = snapshot.getChanges();
        // The user's own avatar URL is used when present; when it is null, a URL is built from the
        // user id, and that URL keys the cache lookup.
        String avatarUrl = snapshot.getUser().getAvatarUrl() != null ? snapshot.getUser().getAvatarUrl() : AvatarLoader.getAvatarUrl(snapshot.getUser().getId());
        ImageView avatarView = (ImageView) snapshotView.findViewById(R.id.snapshot_author_avatar);
        Bitmap cachedAvatarBitmap = null;

        // The cache is keyed by the URL and the avatar view's layout size, so cachedAvatarBitmap
        // can only be non-null when the view was found.
        if (avatarView != null)
            cachedAvatarBitmap = ImageLoader.getCachedImage(avatarUrl, avatarView.getLayoutParams().height, avatarView.getLayoutParams().width);

        if (cachedAvatarBitmap != null) {
            avatarView.setImageBitmap(cachedAvatarBitmap);
        } else {
            if (avatarView != null)
                avatarView.setImageDrawable(AvatarLoader.loadAvatar(snapshot.getUser().getId(), avatarView));
        }

        ((TextView) snapshotView.findViewById(R.id.snapshot_event_author)).setText(snapshot.getUser().getName());
        holder.headerPicture.setImageDrawable(SnapshotSummary.getIcon(activity, snapshot));
        // The header reads "Project <name> (<summary>)", with the summary taken from
        // SnapshotSummary.describe.
        holder.headerType.setText("Project " + snapshot.getName() + " (" + SnapshotSummary.describe(activity, snapshot) + ")");
        // The holder's file name is blanked and its date and comment button hidden, since the
        // snapshot view shows its own author and date.
        holder.fileName.setText("");
        holder.date.setVisibility(View.GONE);
        holder.commentButton.setVisibility(View.GONE);
        TextView title = ((TextView) snapshotView.findViewById(R.id.snapshot_event_description));

        // getDescription() must not be null. An empty description hides the description line.
        if (snapshot.getDescription().equals("")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(snapshot.getDescription());
        }

        View changeItemOne = snapshotView.findViewById(R.id.snapshot_event_item_one);
        View changeItemTwo = snapshotView.findViewById(R.id.snapshot_event_item_two);
        View changeItemThree = snapshotView.findViewById(R.id.snapshot_event_item_three);
        View seeMore = snapshotView.findViewById(R.id.snapshot_see_more_button);
        TextView date = (TextView) snapshotView.findViewById(R.id.snapshot_event_date);
        date.setText(UiUtils.formatDateTime(snapshot.getUpdatedAt()));
        // All three change rows and the "see more" button are hidden and the view's listener
        // cleared first, so a reused view never keeps rows from an earlier snapshot.
        changeItemOne.setVisibility(View.GONE);
        changeItemTwo.setVisibility(View.GONE);
        changeItemThree.setVisibility(View.GONE);
        seeMore.setVisibility(View.GONE);
        snapshotView.setOnClickListener(null);

        // changes must hold at least min(getChangesCount(), 3) entries. For example, a count of 5
        // shows three rows plus "see more (5)".
        if (snapshot.getChangesCount() > 0) {
            // The first change is bound to row one, and its listener goes on the whole snapshot
            // view rather than on that row.
            SnapshotChange change = changes.get(0);
            bindChangeItem(change, snapshotView.findViewById(R.id.snapshot_event_item_one));
            snapshotView.setOnClickListener(new SnapshotClickListener(activity, change));
        }

        // With a count of 2, only rows one and two are shown and no "see more" button appears.
        if (1 < snapshot.getChangesCount()) {
            SnapshotChange change = changes.get(1);
            bindChangeItem(change, snapshotView.findViewById(R.id.snapshot_event_item_two));
            changeItemTwo.setVisibility(View.VISIBLE);
            changeItemTwo.setOnClickListener(new SnapshotClickListener(activity, change));
        }

        if (2 < snapshot.getChangesCount()) {
            SnapshotChange change = changes.get(2);
            bindChangeItem(change, snapshotView.findViewById(R.id.snapshot_event_item_three));
            changeItemThree.setVisibility(View.VISIBLE);
            changeItemThree.setOnClickListener(new SnapshotClickListener(activity, change));
        }

        if (3 < snapshot.getChangesCount()) {
            seeMore.setVisibility(View.VISIBLE);
            final TextView seeMoreText = ((TextView) snapshotView.findViewById(R.id.snapshot_see_more_button_text));
            // The text is the string resource followed by the total, so a count of 7 ends in "
            // (7)".
            seeMoreText.setText(activity.getString(R.string.events_snapshot_show_all_files) + " (" + snapshot.getChangesCount() + ")");
            // The project id comes from the activity, not from the snapshot.
            seeMore.setOnClickListener(new SnapshotLoadClickListener(activity, activity.getProject().getId(), snapshot.getId()));
        }
    }

    /**
     * Makes the row visible itself, so every row bound here shows even before the caller's own
     * setVisibility call.
     */
    private void bindChangeItem(SnapshotChange change, View root) {
        root.setVisibility(View.VISIBLE);
        ((TextView) root.findViewById(R.id.snapshot_event_item_file_name)).setText(change.getFile().getName());
        ((ImageView) root.findViewById(R.id.snapshot_event_item_icon)).setImageDrawable(chooseChangeIcon(change));
        ((ImageView) root.findViewById(R.id.snapshot_event_item_file_icon)).setImageDrawable(FileOpener.getFileIcon(change.getFile(), activity.getBaseContext()));
    }

    private Drawable chooseChangeIcon(SnapshotChange change) {
        // Starts with the blank icon, and each later check overrides it, so a type matching none
        // of them keeps the blank icon. UPDATED and MOVED share one icon.
        Drawable newIcon = activity.getBaseContext().getResources().getDrawable(R.drawable.icon_file_blank);
        if (change.getChangeType() == ChangeType.ADDED) newIcon = activity.getBaseContext().getResources().getDrawable(R.drawable.icon_snapshot_add);
        if (change.getChangeType() == ChangeType.DELETED) newIcon = activity.getBaseContext().getResources().getDrawable(R.drawable.icon_snapshot_remove);
        if (change.getChangeType() == ChangeType.UPDATED || change.getChangeType() == ChangeType.MOVED) newIcon = activity.getBaseContext().getResources().getDrawable(R.drawable.icon_snapshot_updated);

        return newIcon;
    }
}
