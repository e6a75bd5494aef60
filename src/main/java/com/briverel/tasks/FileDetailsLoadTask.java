package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.FileDetails;
import com.briverel.models.Preferences;
import com.briverel.views.callbacks.FileDetailsCallback;

/**
 * Loads FileDetails using the Preferences given at construction.
 */
public class FileDetailsLoadTask extends ErrorAwareTask
{

	private FileDetailsCallback listener;
	private Preferences         source;

	@Override
	protected void onResult(Object result)
	{
		deliverFileDetails((FileDetails) result);
	}

	/**
	 * Load FileDetails in the background
	 * 
	 * @param params The <code>Integer</code> ids of the file being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive an Integer[] of at least two IDs. Both are passed to getFile in the
		// same order.
		return loadFileDetails((Integer[]) params);
	}

	public FileDetailsLoadTask(Context context, FileDetailsCallback detailsListener,
	        Preferences loadParams)
	{
		super(context);
		listener = detailsListener;
		source = loadParams;
	}

	/**
	 * @param projectAndFileIds The IDs identifying the file to load
	 * @return The populated FileDetails object
	 */
	protected FileDetails loadFileDetails(Integer... projectAndFileIds)
	{
		return ProjectService.getFile(projectAndFileIds[0], projectAndFileIds[1], source);
	}

	/**
	 * @param result The populated FileDetails
	 */
	protected void deliverFileDetails(FileDetails result)
	{
		listener.onFileDetailsLoaded(result);
	}

}
