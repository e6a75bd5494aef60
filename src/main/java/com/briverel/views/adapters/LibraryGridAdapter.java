/*
 * Shows projects as a grid of thumbnails only. Every image view gets fixed layout params whose
 * size is computed once for the class, and that size is part of the key for a cached bitmap. On a
 * cache miss an ImageLoadTask starts, with a placeholder drawable that also holds the task. A
 * position past the end gives an id of -1 and a view that is not bound.
 */
package com.briverel.views.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briverel.R;
import com.briverel.infrastructure.cache.ImageLoader;
import com.briverel.models.Project;
import com.briverel.models.ThumbnailSettings;
import com.briverel.tasks.ImageLoadTask;
import com.briverel.views.util.Dimensions;
import com.briverel.views.util.ThumbnailSizer;
import com.briverel.views.util.UiUtils;
import com.briverel.views.util.WeakTargetDrawable;

import java.util.List;

public class LibraryGridAdapter extends ArrayAdapter {

    /**
     * Computed once when the class loads and shared by all instances; createHolder sizes every
     * image to it.
     */
    public static final Dimensions imageSize = ThumbnailSizer.computeSize(2, 0);

    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference, so clearProjects empties the same object the caller
     * passed in.
     */
    private List projects;

    @Override
    public Object getItem(int position) {
        return getProject(position);
    }

    public LibraryGridAdapter(Context context, List projects) {
        super(context, R.layout.library_gridview_item);

        inflater = LayoutInflater.from(context);
        this.projects = projects;
    }

    public List getProjects() {
        return projects;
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
        // Positions at or past the end give -1 instead of throwing.
        return position < getCount() ? ((Project) projects.get(position)).getId() : -1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null project leaves a recycled view showing whatever it was last bound to.
        Project project = position < getCount() ? (Project) projects.get(position) : null;
        return getProjectView(project, convertView);
    }

    public void clearProjects() {
        // Removing every element the list itself contains leaves it empty.
        projects.removeAll(projects);
    }

    private View getProjectView(Project project, View convertView) {
        LibraryItemViewHolder holder;


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.library_gridview_item, null);

            holder = createHolder(convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (LibraryItemViewHolder) convertView.getTag();
        }

        if(project != null)
            bindProject(project, holder);

        return convertView;
    }

    private void bindProject(Project project, LibraryItemViewHolder holder) {
        Bitmap cachedImage = null;

        // createHolder sets these params, so the check holds for rows made here, and their height
        // and width pick the cached bitmap.
        if (holder.image.getLayoutParams() != null)
            cachedImage = ImageLoader.getCachedImage(project.getThumbnailUrl(), holder.image.getLayoutParams().height, holder.image.getLayoutParams().width);

        if (cachedImage != null) {
            holder.image.setImageBitmap(cachedImage);
        } else {
            loadImage(project.getThumbnailUrl(), holder.image);
        }
    }

    private void loadImage(String url, ImageView imageView) {
        // A new load starts only when cancelPreviousLoad returns true; otherwise the view keeps
        // its current drawable.
        if (ImageLoadTask.cancelPreviousLoad(url, imageView)) {
            ThumbnailSettings settings = new ThumbnailSettings();
            // The size follows the screen's density bucket. The enabled flag is always true here,
            // whereas ProjectListAdapter takes it from roundCorners.
            settings.setSize(UiUtils.getDensityBucket());
            settings.setEnabled(true);

            ImageLoadTask task = new ImageLoadTask(imageView);
            task.setOptions(settings);

            // The placeholder bitmap is loaded at the image view's layout height and width.
            Bitmap missingResource = ImageLoader.loadResourceImage(imageView.getContext(),
                    R.drawable.missing,
                    imageView.getLayoutParams().height,
                    imageView.getLayoutParams().width);

            // The placeholder and the task are wrapped together in one drawable, which is set
            // before the task starts.
            Drawable drawable = new WeakTargetDrawable(imageView.getResources(), missingResource, task);
            imageView.setImageDrawable(drawable);

            task.start(new String[]{url});
        }
    }

    private LibraryItemViewHolder createHolder(View convertView, LibraryItemViewHolder holder) {
        holder = new LibraryItemViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.library_item_image);
        // RelativeLayout params replace those from inflation and carry the fixed thumbnail width
        // and height.
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(imageSize.width, imageSize.height));


        return holder;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are project ids, so each stays tied to its project across changes.
        return true;
    }

    @Override
    public boolean isEmpty() {
        return projects.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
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
