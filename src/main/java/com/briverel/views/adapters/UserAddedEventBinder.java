/*
 * Fills an event row's EventViewHolder for a role-membership event. It sets a fixed user-added
 * icon, a header "New <role>: " followed by the assignee's name, and a date line saying when and
 * by whom. It hides the comment button and eventsList and gives the header and date views fresh
 * RelativeLayout params, so their placement is set here whatever an earlier bind left on the
 * reused views.
 */
package com.briverel.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.models.ActivityItem;
import com.briverel.models.RoleMembership;
import com.briverel.views.util.UiUtils;

import java.util.Locale;

public class UserAddedEventBinder {
    private DetailActivity activity;

    public UserAddedEventBinder(DetailActivity activity) {
        this.activity = activity;
    }

    public void bindUserAdded(ActivityItem event, EventViewHolder holder) {
        applyUserAdded(null, event, holder);
    }

    private void applyUserAdded(View rowView, ActivityItem event, EventViewHolder holder) {
        RoleMembership membership = event.getRoleMembership();
        holder.headerPicture.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_feed_useradded));
        // Lowercased with Locale.US, so the result does not depend on the device locale; a role
        // named "Editor" gives "New editor: ".
        holder.headerType.setText("New " + membership.getRole().getName().toLowerCase(Locale.US) + ": ");
        holder.fileName.setText(membership.getAssignee().getName());
        holder.commentButton.setVisibility(View.GONE);
        holder.date.setVisibility(View.VISIBLE);
        // Reads "On <formatted time> by <user name>".
        holder.date.setText("On " + UiUtils.formatDateTime(membership.getUpdatedAt()) + " by " + membership.getUser().getName());
        holder.eventsList.setVisibility(View.GONE);
        RelativeLayout.LayoutParams headerTypeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerTypeParams.addRule(RelativeLayout.RIGHT_OF, holder.headerPicture.getId());
        headerTypeParams.addRule(RelativeLayout.ALIGN_TOP);
        // setMargins takes pixels, so the 5-pixel gaps are not scaled by screen density.
        headerTypeParams.setMargins(5, 0, 0, 0);
        holder.headerType.setLayoutParams(headerTypeParams);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The file name sits to the right of the header type, so the two read as one line.
        headerParams.addRule(RelativeLayout.RIGHT_OF, holder.headerType.getId());
        headerParams.addRule(RelativeLayout.ALIGN_TOP);
        holder.fileName.setLayoutParams(headerParams);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyParams.addRule(RelativeLayout.BELOW, holder.headerType.getId());
        bodyParams.addRule(RelativeLayout.RIGHT_OF, holder.headerPicture.getId());
        bodyParams.setMargins(5, 5, 0, 0);
        holder.date.setLayoutParams(bodyParams);
    }
}
