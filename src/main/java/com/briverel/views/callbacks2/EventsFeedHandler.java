/*
 * Shows pages of activity items in a workbench events list. Each loaded page is filtered to
 * comment items on projects or files, snapshot items and role-assignment items, and an avatar load
 * starts for each kept comment. On the first page, when the list has no adapter yet, a new
 * EventFeedAdapter is set on the events fragment; later pages are appended to that adapter's list.
 * A null list marks a failed load: an error dialog appears when nothing is shown yet, and the
 * loading footer is hidden. The list's loading flag is cleared on every path.
 */
package com.briverel.views.callbacks2;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briverel.R;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.models.ActivityItem;
import com.briverel.models.Comment;
import com.briverel.models.EventCategory;
import com.briverel.models.ObjectType;
import com.briverel.models.ThumbnailSettings;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.adapters.EventFeedAdapter;
import com.briverel.views.callbacks.ItemListCallback;
import com.briverel.views.fragments.WorkbenchEventsFragment;
import com.briverel.views.util.UiUtils;
import com.briverel.views.util.WeakTargetDrawable;
import com.briverel.tasks.ImageLoadTask;

import java.util.ArrayList;
import java.util.List;

public class EventsFeedHandler implements ItemListCallback {

    private WorkbenchDetailActivity activity;
    private NeverEndingListView listView;
    private Comment comment;

    public EventsFeedHandler(WorkbenchDetailActivity activity, NeverEndingListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * An empty first page shows the "no events" layout in place of the progress bar, but still
     * falls through and installs an adapter over an empty feed.
     */
    @Override public void onItemsLoaded(List list) {
        if (list != null) {
            if (list.size() == 0 && listView.getAdapter() == null) {
                activity.findViewById(R.id.workbench_events_feed_progress_bar).setVisibility(View.GONE);
                activity.findViewById(R.id.workbench_events_feed_no_events_layout).setVisibility(View.VISIBLE);
            }
            List<ActivityItem> feed = new ArrayList();
            //Filtering comments and making sure user has avatar
            for (ActivityItem item : (List<ActivityItem>) list) {
                // Comments are kept only when their activity type is PROJECT or FILE. A type
                // cannot match both checks, so each comment is added at most once; comments on
                // other types are dropped.
                if (item.getCategory() == EventCategory.COMMENT) {
                    if (item.getActivity().getType() == ObjectType.PROJECT) {
                        ImageView avatarView = new ImageView(activity);
                        loadAvatar(item.getComment().getUser().getAvatarUrl(), avatarView);
                        feed.add(item);
                    }
                    if (item.getActivity().getType() == ObjectType.FILE) {
                        ImageView avatarView = new ImageView(activity);
                        loadAvatar(item.getComment().getUser().getAvatarUrl(), avatarView);
                        feed.add(item);
                    }
                }
                // Any category other than COMMENT, SNAPSHOT or ROLE_ASSIGNMENT matches none of the
                // checks and never reaches the feed.
                if (item.getCategory() == EventCategory.SNAPSHOT) {
                    feed.add(item);
                }
                if (item.getCategory() == EventCategory.ROLE_ASSIGNMENT) {
                    feed.add(item);
                }
            }
            ActivityItem faux = new ActivityItem();
            faux.setComment(comment);

            // No adapter means this is the first page. If the fragment is not found, the filtered
            // feed is not shown.
            if (listView.getAdapter() == null) {
                WorkbenchEventsFragment fragment = (WorkbenchEventsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.workbench_events_feed);
                if (fragment != null) {
                    fragment.setListAdapter(new EventFeedAdapter(activity, feed));
                }
            }
            else {
                // Later pages hide the list_loading footer, which is looked up in the list's
                // parent view, and then append to the existing adapter and refresh it.
                ViewGroup container = (ViewGroup) listView.getParent();
                View loadingView = container.findViewById(R.id.list_loading);
                loadingView.setVisibility(View.GONE);
                for (ActivityItem item : feed) {
                    ((EventFeedAdapter) listView.getAdapter()).getEvents().add(item);
                }
                ((EventFeedAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
        else {
            // Failed load: the error dialog shows only when nothing is displayed yet (no adapter,
            // or an adapter with zero items). The footer is hidden in every case.
            if (listView.getAdapter() != null) {
                if (listView.getAdapter().getCount() == 0) {
                    UiUtils.showAlertDialog(activity, R.string.load_project_handler_title, R.string.load_error_handler_message);
                    ViewGroup container = (ViewGroup) listView.getParent();
                    View loadingView = container.findViewById(R.id.list_loading);
                    loadingView.setVisibility(View.GONE);
                }
                else {
                    ViewGroup container = (ViewGroup) listView.getParent();
                    View loadingView = container.findViewById(R.id.list_loading);
                    loadingView.setVisibility(View.GONE);
                }
            }
            else {
                UiUtils.showAlertDialog(activity, R.string.load_project_handler_title, R.string.load_error_handler_message);
                ViewGroup container = (ViewGroup) listView.getParent();
                View loadingView = container.findViewById(R.id.list_loading);
                loadingView.setVisibility(View.GONE);
            }
        }
        // Runs on every path, including failures and empty pages, so the list can ask for another
        // page.
        listView.setLoading(false);
    }

    /**
     * A new load starts only when cancelPreviousLoad returns true for this url and view. The view
     * shows the user_icon placeholder, wrapped with the task in a WeakTargetDrawable, until the
     * task started with the single url finishes. Thumbnail settings are disabled for it.
     */
    private void loadAvatar(String url, ImageView view) {
        if (ImageLoadTask.cancelPreviousLoad(url, view)) {
            ThumbnailSettings settings = new ThumbnailSettings();
            settings.setEnabled(false);
            ImageLoadTask task = new ImageLoadTask(view);
            task.setOptions(settings);
            Resources resources = view.getResources();

            view.setImageDrawable(new WeakTargetDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.user_icon), task));
            task.start(new String[]{url});
        }
    }
}
