/*
 * Shows a list of snapshot changes as rows, each with the changed file's name, its file-type icon
 * and an icon for the kind of change. The adapter keeps its own list rather than using
 * ArrayAdapter's storage, so getCount, getItem, getItemId and getView all read that list by
 * position. getView reuses a recycled row's tagged holder or inflates a new row and tags it, then
 * fills the holder from the change.
 */
package com.briverel.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.files.FileOpener;
import com.briverel.models.ChangeType;
import com.briverel.models.SnapshotChange;

import java.util.List;

public class SnapshotEventAdapter extends ArrayAdapter {

    /**
     * Holds SnapshotChange objects, kept by reference, so changes made to this list elsewhere show
     * up on the next getCount or getView.
     */
    private List items;

    @Override
    public Object getItem(int position) {
        return getChange(position);
    }

    public SnapshotEventAdapter(Context context, List items){
        // The layout passed here is not used for rows, since getView inflates its own; no objects
        // reach ArrayAdapter, whose own list stays empty.
        super(context, R.layout.projects_list_item);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SnapshotChange getChange(int position){
        return (SnapshotChange)items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the changed file's id, so two changes to one file share an id.
        return ((SnapshotChange)items.get(position)).getFile().getId();
    }

    /**
     * There is only one view type, so every recycled row was inflated by bindEventView and carries
     * a SnapshotChangeViewHolder tag.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindEventView((SnapshotChange)items.get(position), convertView, position);
    }

    private View bindEventView(SnapshotChange item, View convertView, int position){
        SnapshotChangeViewHolder holder;
        // A null convertView means no row can be recycled, so a new one is inflated and its holder
        // stored as the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.snapshot_event_item, null);
            holder = createViewHolder(convertView, null, position);
            convertView.setTag(holder);
        }
        else {
            holder = (SnapshotChangeViewHolder) convertView.getTag();
        }

        populateRow(item, holder);
        return convertView;
    }

    private void populateRow(SnapshotChange item, SnapshotChangeViewHolder holder){

        holder.fileName.setText(item.getFile().getName());
        holder.changeIcon.setImageDrawable(getEventIcon(item));
        holder.fileIcon.setImageDrawable(FileOpener.getFileIcon(item.getFile(), getContext()));
    }

    /**
     * The holder and position arguments are not read; a new holder is built from the row's three
     * views each time.
     */
    private SnapshotChangeViewHolder createViewHolder(View row, SnapshotChangeViewHolder holder, int position){
        holder = new SnapshotChangeViewHolder();
        holder.changeIcon = (ImageView)row.findViewById(R.id.snapshot_event_item_icon);
        holder.fileName = (TextView)row.findViewById(R.id.snapshot_event_item_file_name);
        holder.fileIcon = (ImageView)row.findViewById(R.id.snapshot_event_item_file_icon);

        return holder;
    }

    private Drawable getEventIcon(SnapshotChange item){
        // Starts with the blank icon, which stays for any change type other than the four below;
        // ADDED, DELETED, and UPDATED or MOVED each pick their own icon.
        Drawable icon = getContext().getResources().getDrawable(R.drawable.icon_file_blank);
        if (item.getChangeType() == ChangeType.ADDED) {
            icon = getContext().getResources().getDrawable(R.drawable.icon_snapshot_add);
        }
        if (item.getChangeType() == ChangeType.DELETED) {
            icon = getContext().getResources().getDrawable(R.drawable.icon_snapshot_remove);
        }
        if (item.getChangeType() == ChangeType.UPDATED ||
                item.getChangeType() == ChangeType.MOVED) {
            icon = getContext().getResources().getDrawable(R.drawable.icon_snapshot_updated);
        }

        return icon;
    }
}
