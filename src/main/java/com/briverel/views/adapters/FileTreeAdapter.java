/*
 * Shows a flat list of file-tree nodes, one row each with a name, an icon and, for non-folder
 * nodes, a creation date. Folders get a fixed folder icon and hide the date. Any other node is
 * cast to File and gets its icon from FileOpener. In read-only mode FILE rows are disabled and
 * dimmed to 40% opacity, while folders stay enabled.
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

import com.nineoldandroids.view.ViewHelper;
import com.briverel.R;
import com.briverel.files.FileOpener;
import com.briverel.models.File;
import com.briverel.models.FileNode;
import com.briverel.models.NodeType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileTreeAdapter extends ArrayAdapter {

    /**
     * Held by reference; count, items and ids all come from it rather than from ArrayAdapter's own
     * storage.
     */
    private List files;
    private Context context;
    /**
     * When true, FILE nodes are disabled and dimmed, and folders stay usable.
     */
    private boolean readOnly;

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    public FileTreeAdapter(Context context, List files, boolean readOnly) {
        // Resource 0 is unused, since getView inflates file_tree_item itself.
        super(context, 0);

        this.files = files;
        this.context = context;
        this.readOnly = readOnly;
    }

    public List getFiles() {
        return files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    public FileNode getFile(int position) {
        return (FileNode) files.get(position);
    }

    @Override
    public long getItemId(int position) {
        FileNode node = (FileNode) files.get(position);
        // Ids come from the node, so they follow the node rather than its position.
        return node.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileNode node = (FileNode) files.get(position);
        return getFileView(node, convertView, position);
    }

    private View getFileView(FileNode node, View convertView, int position) {
        FileTreeViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.file_tree_item, null);

            holder = createHolder(convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (FileTreeViewHolder) convertView.getTag();
        }
        bindFile(node, holder, position);

        // Both branches set the row's enabled state and call ViewHelper.setAlpha on the same three
        // views, so a recycled row shows only what applies to the current node.
        if (node.getNodeType() == NodeType.FILE && readOnly) {
            convertView.setEnabled(false);

            ViewHelper.setAlpha(holder.icon, 0.4f);
            ViewHelper.setAlpha(holder.date, 0.4f);
            ViewHelper.setAlpha(holder.name, 0.4f);
        } else {
            convertView.setEnabled(true);
            ViewHelper.setAlpha(holder.icon, 1);
            ViewHelper.setAlpha(holder.date, 1);
            ViewHelper.setAlpha(holder.name, 1);
        }


        return convertView;
    }

    private void bindFile(FileNode node, FileTreeViewHolder holder, int position) {
        holder.name.setText(node.getName());

        Date date = node.getCreatedAt();

        Drawable icon;

        // Only FOLDER counts as a folder. Every other node type takes the else branch and must be
        // a File instance for the cast.
        if (node.getNodeType() == NodeType.FOLDER) {
            icon = context.getResources().getDrawable(R.drawable.icon_folder);
            // The date is hidden here and made visible again in the else branch, because rows are
            // recycled between folders and files.
            holder.date.setVisibility(View.GONE);
        } else {
            icon = FileOpener.getFileIcon((File) node, context);

            // The pattern gives an abbreviated weekday, full month name, two-digit day and
            // four-digit year in the default locale. A new formatter is built on each bind.
            String formatted = new SimpleDateFormat("EE MMMM dd yyyy").format(date);
            holder.date.setText(formatted);

            holder.date.setVisibility(View.VISIBLE);
        }
        holder.icon.setImageDrawable(icon);
    }

    private FileTreeViewHolder createHolder(View convertView, FileTreeViewHolder holder) {
        holder = new FileTreeViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.file_name);
        holder.date = (TextView) convertView.findViewById(R.id.file_date);
        holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);

        return holder;
    }
}
