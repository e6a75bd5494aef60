/*
 * Caches the subviews of one event_feed_item row so binders can fill a recycled row without
 * looking its views up again.
 */
package com.briverel.views.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EventViewHolder {
    public ImageView headerPicture;
    public TextView headerType;
    public TextView fileName;
    public Button commentButton;
    public TextView date;
    public LinearLayout eventsList;
}
