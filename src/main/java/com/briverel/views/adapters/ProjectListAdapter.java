/*
 * Shows projects as list rows with a name, a formatted creation date and a square thumbnail. A
 * thumbnail comes from the image cache when a bitmap matching the view's layout size is there.
 * Otherwise loadImage starts an ImageLoadTask with a placeholder drawable, and the constructor's
 * roundCorners flag sets whether the thumbnail setting is enabled. Observer calls pass through to
 * ArrayAdapter.
 */
package com.briverel.views.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.infrastructure.cache.ImageLoader;
import com.briverel.models.Project;
import com.briverel.models.ThumbnailSettings;
import com.briverel.models.ThumbnailSize;
import com.briverel.tasks.ImageLoadTask;
import com.briverel.views.util.UiUtils;
import com.briverel.views.util.WeakTargetDrawable;

import java.util.List;

public class ProjectListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference; prependProject inserts into it directly.
     */
    private List projects;
    /**
     * Passed to every thumbnail load as the settings' enabled flag.
     */
    private boolean roundCorners;

    @Override
    public Object getItem(int position) {
        return getProject(position);
    }

    public ProjectListAdapter(Context context, List projects, boolean roundCorners) {
        super(context, R.layout.projects_list_item);

        inflater = LayoutInflater.from(context);
        this.projects = projects;
        this.roundCorners = roundCorners;
    }

    public List getProjects() {
        return projects;
    }

    public void prependProject(Project project){
        // Shifts every existing project down one position. The list shows the new entry after
        // notifyDataSetChanged.
        projects.add(0, project);
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    public Project getProject(int position) {
        return (Project) projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((Project) projects.get(position)).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Project project = (Project) projects.get(position);
        // A null entry yields a null view instead of a row.
        return project != null ? getProjectView(project, convertView) : null;
    }

    private View getProjectView(Project project, View convertView) {
        ProjectViewHolder holder;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.projects_list_item, null);
            holder = createHolder(convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (ProjectViewHolder) convertView.getTag();
        }

        if(project != null)
            bindProject(project, holder);


        return convertView;
    }

    private void bindProject(Project project, ProjectViewHolder holder) {
        holder.name.setText(project.getName());
        holder.date.setText(UiUtils.formatDateTime(project.getCreatedDate()));

        Bitmap cachedImage = null;

        // The cached bitmap is matched by the image view's layout height and width; with no params
        // the cache is skipped and a load starts.
        if (holder.image.getLayoutParams() != null)
            cachedImage = ImageLoader.getCachedImage(project.getThumbnailUrl(), holder.image.getLayoutParams().height, holder.image.getLayoutParams().width);

        if (cachedImage != null) {
            holder.image.setImageBitmap(cachedImage);
        } else {
            loadImage(project.getThumbnailUrl(), holder.image, roundCorners);
        }
    }

    public void loadImage(String url, ImageView imageView, boolean roundCorners) {
        // Starts a load only when cancelPreviousLoad returns true; otherwise the view keeps its
        // drawable.
        if(ImageLoadTask.cancelPreviousLoad(url, imageView)) {
            ThumbnailSettings settings = new ThumbnailSettings();
            // The size is fixed to SQUARE, and roundCorners decides whether the setting is
            // enabled.
            settings.setSize(ThumbnailSize.SQUARE);
            settings.setEnabled(roundCorners);

            ImageLoadTask task = new ImageLoadTask(imageView);
            task.setOptions(settings);

            Resources resources = imageView.getResources();
            // Decoded at the resource's own size, whereas LibraryGridAdapter loads the placeholder
            // at the view's size.
            Bitmap missingResource = BitmapFactory.decodeResource(resources, R.drawable.missing);
            // The task and the placeholder go together in one drawable, which is set before the
            // task starts.
            Drawable drawable = new WeakTargetDrawable(imageView.getResources(), missingResource, task);

            imageView.setImageDrawable(drawable);

            task.start(new String[]{url});
        }
    }

    private ProjectViewHolder createHolder(View convertView, ProjectViewHolder holder) {
        holder = new ProjectViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.projects_list_item_name);
        holder.date = (TextView) convertView.findViewById(R.id.projects_list_item_date);
        holder.image = (ImageView) convertView.findViewById(R.id.projects_list_item_image);

        return holder;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are project ids, so each stays tied to its project.
        return true;
    }

    @Override
    public boolean isEmpty() {
        return projects.isEmpty();
    }

    /**
     * Observers are kept, so notifyDataSetChanged reaches the list bound to this adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        super.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }
}
