package com.briverel.tasks;

import android.content.Context;
import android.widget.Toast;

import com.briverel.infrastructure.cache.FileDownloader;
import com.briverel.views.hoops.AndroidUserMobileSurfaceView;
import com.briverel.views.util.UiUtils;

/**
 * Loads a cached file into the surface view and reports failure with a toast.
 */
public class FileLoadTask extends ErrorAwareTask
{

	private AndroidUserMobileSurfaceView surfaceView;

	@Override
	protected void onResult(Object result)
	{
		showResult((Boolean) result);
	}

	/**
	 * Download a file in the background
	 * 
	 * @param params The <code>String</code> URL of the file being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive a String[]. Only the first URL is used.
		return loadFile((String[]) params);
	}

	public FileLoadTask(Context context, AndroidUserMobileSurfaceView view)
	{
		super(context);
		surfaceView = view;
	}

	/**
	 * @param urls The URL of the file to show
	 * @return Whether the surface view loaded the file
	 */
	protected Boolean loadFile(String... urls)
	{
		String filePath = FileDownloader.getCachedFilePath(context, urls[0]);
		// The surface view load runs on the worker thread, not the UI thread.
		return surfaceView.load(filePath);
	}

	/**
	 * @param result  Whether the file loaded 
	 */
	protected void showResult(Boolean result)
	{
		if (!result)
		{
			Toast.makeText(context, "File failed to load", Toast.LENGTH_SHORT).show();
		}
		// Progress is dismissed whether or not the load succeeded.
		UiUtils.dismissProgress();
	}
}
