/*
 * Turns a snapshot's added, updated, moved and deleted counts into a short comma-separated text
 * and picks a feed icon for it. Both methods read only the four counts, plus string or drawable
 * resources through the given activity.
 */
package com.briverel.views.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.briverel.R;
import com.briverel.models.Snapshot;

public class SnapshotSummary {
    public static String describe(Activity host, Snapshot snapshot) {
        String addedFragment = null;
        String updatedFragment = null;
        String movedFragment = null;
        String deletedFragment = null;
        // Each count above zero yields the number plus the plural string, or the one-file string
        // when it is exactly 1; zero or negative counts yield no fragment.
        if (snapshot.getAddedCount() > 0) {
            addedFragment = snapshot.getAddedCount() + " " + (snapshot.getAddedCount() > 1?host.getString(R.string.events_snapshot_added):host.getString(R.string.events_snapshot_added_one_file));
        }

        if (snapshot.getUpdatedCount() > 0) {
            updatedFragment = snapshot.getUpdatedCount() + " " + (snapshot.getUpdatedCount() > 1?host.getString(R.string.events_snapshot_updated):host.getString(R.string.events_snapshot_updated_one_file));
        }

        if (snapshot.getMovedCount() > 0) {
            movedFragment = snapshot.getMovedCount() + " " + (snapshot.getMovedCount() > 1?host.getString(R.string.events_snapshot_moved):host.getString(R.string.events_snapshot_moved_one_file));
        }

        if (snapshot.getDeletedCount() > 0) {
            deletedFragment = snapshot.getDeletedCount() + " " + (snapshot.getDeletedCount() > 1?host.getString(R.string.events_snapshot_deleted):host.getString(R.string.events_snapshot_deleted_one_file));
        }

        // Fragments keep the fixed order added, updated, moved, deleted; e.g. 2 added and 1
        // deleted gives "2 " + the added string + ", 1 " + the deleted one-file string.
        String[] fragments = new String[]{addedFragment, updatedFragment, movedFragment, deletedFragment};
        String changesFragment = "";

        for(int index = 0; index < fragments.length; ++index) {
            String fragment = fragments[index];
            if(fragment != null) {
                changesFragment = changesFragment + fragment + ", ";
            }
        }

        // Drops the trailing ", " left by the loop; with no fragments the result stays the empty
        // string.
        if(!changesFragment.isEmpty()) {
            changesFragment = changesFragment.substring(0, changesFragment.length() - 2);
        }

        return changesFragment;
    }

    public static Drawable getIcon(Activity host, Snapshot snapshot) {
        // The removed icon is kept only when nothing was added, updated or moved, including when
        // every count is zero.
        int resourceId = R.drawable.icon_feed_filesremoved;
        if(snapshot.getAddedCount() > 0 || snapshot.getUpdatedCount() > 0 || snapshot.getMovedCount() > 0) {
            resourceId = R.drawable.icon_feed_filesadded;
        }

        return host.getBaseContext().getResources().getDrawable(resourceId);
    }
}
