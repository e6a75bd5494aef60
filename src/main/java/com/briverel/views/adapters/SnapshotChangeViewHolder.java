package com.briverel.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one snapshot_event_item row: change icon, file name and file-type icon. Plain holder
 * with public fields; it has no behaviour of its own.
 */
class SnapshotChangeViewHolder {
    public ImageView changeIcon;
    public TextView fileName;
    public ImageView fileIcon;
}
