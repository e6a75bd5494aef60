/*
 * Loads a bitmap from a URL in the background, scaled by ImageLoader to a given height and width.
 * It works in one of two modes chosen by the constructor. In one it sets the bitmap on a single
 * ImageView held weakly. In the other it tells a list view's adapter to redraw. cancelPreviousLoad
 * and taskOf find a task already linked to an ImageView through a WeakTargetDrawable placeholder.
 * They decide whether a new load is needed.
 */
package com.briverel.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briverel.infrastructure.cache.ImageLoader;
import com.briverel.models.ThumbnailSettings;
import com.briverel.views.util.UiUtils;
import com.briverel.views.util.WeakTargetDrawable;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends ErrorAwareTask
{
	/**
	 * Stays null until loadImage runs, and cancelPreviousLoad compares against it.
	 */
	public String                   url;
	private AbsListView          listView;
	private int                  height, width;
	private ThumbnailSettings    options;
	/**
	 * A weak reference, so the task does not keep the view reachable; it is cleared if the view is
	 * collected first.
	 */
	private WeakReference<ImageView> targetRef;

	@Override
	protected void onResult(Object result)
	{
		showBitmap((Bitmap) result);
	}

	/**
	 * Load an image in the background
	 * 
	 * @param params The <code>String</code> URL of the image being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		return loadImage((String[]) params);
	}

	public ImageLoadTask(AbsListView adapterView, int hgt, int wdth)
	{
		super(adapterView.getContext());
		listView = adapterView;
		height = hgt;
		width = wdth;
		context = adapterView.getContext();
	}

	public ImageLoadTask(ImageView imageSink)
	{
		super(imageSink.getContext());
		targetRef = new WeakReference<ImageView>(imageSink);
		// Without layout params the screen size is used; for example, a 1080x1920 screen gives
		// height 1920 and width 1080.
		height = imageSink.getLayoutParams() != null ? imageSink.getLayoutParams().height
		        : UiUtils.getScreenSize(context).y;
		width = imageSink.getLayoutParams() != null ? imageSink.getLayoutParams().width
		        : UiUtils.getScreenSize(context).x;
		context = imageSink.getContext();
	}

	public void setOptions(ThumbnailSettings settings)
	{
		options = settings;
	}

	/**
	 * @param urls The URL of the Image to load
	 * @return The populated bitmap
	 */
	protected Bitmap loadImage(String... urls)
	{
		// The url is set on the background thread before loading, so a task that has not started
		// yet still has a null url.
		url = urls[0];
		return ImageLoader.loadImage(context, url, options, height, width);
	}

	/**
	 * @param result The populated bitmap
	 */
	protected void showBitmap(Bitmap result)
	{
		// A null bitmap or a collected view leaves the image as it was.
		if (targetRef != null && result != null)
		{
			ImageView view = targetRef.get();
			if (view != null)
			{
				view.setImageBitmap(result);
			}
		}

		// In list mode the adapter must be a BaseAdapter or this cast fails.
		if (listView != null)
		{
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			listView.invalidateViews();
		}
	}

	public static boolean cancelPreviousLoad(String url, ImageView imageView)
	{
		boolean shouldLoad = true;

		ImageLoadTask task = ImageLoadTask.taskOf(imageView);

		if (task != null)
		{
			// The same URL returns false and keeps the running task, while a different URL cancels
			// it and returns true. With no linked task it returns true.
			if (!url.equals(task.url))
				task.cancel(true);
			else
				// save some compute and skip this request, we've asked for this image already
				shouldLoad = false;
		}
		return shouldLoad;
	}

	public static ImageLoadTask taskOf(ImageView thumbnail)
	{
		if (thumbnail != null)
		{
			Drawable waitingDrawable = thumbnail.getDrawable();
			// Only this placeholder type links back to a task; any other drawable gives null.
			if (waitingDrawable instanceof WeakTargetDrawable)
			{
				return ((WeakTargetDrawable) waitingDrawable).getTarget();
			}
		}
		return null;
	}

}
