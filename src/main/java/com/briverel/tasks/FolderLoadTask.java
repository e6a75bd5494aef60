package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.Folder;
import com.briverel.models.Pager;
import com.briverel.views.callbacks.FolderCallback;

/**
 * Loads one Folder by two IDs and passes it to the FolderCallback.
 */
public class FolderLoadTask extends ErrorAwareTask
{

	private FolderCallback listener;

	@Override
	protected void onResult(Object result)
	{
		deliverModel((Folder) result);
	}

	/**
	 * Load a Folder in the background
	 * 
	 * @param params The <code>Integer</code> ids of the Folder being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive an Integer[] of at least two IDs.
		return loadFolder((Integer[]) params);
	}

	public FolderLoadTask(Context context, FolderCallback folderListener)
	{
		super(context);
		listener = folderListener;
	}

	/**
	 * @param projectAndFolderIds The IDs of the Project and of the Folder to load
	 * @return The populated Folder object
	 */
	protected Folder loadFolder(Integer... projectAndFolderIds)
	{
		Pager pager = new Pager();
		// The Pager is marked loaded before the request, as ProjectLoadTask also does.
		pager.setLoaded(true);
		return ProjectService.getFolders(projectAndFolderIds[0], projectAndFolderIds[1], pager);
	}

	/**
	 * @param result The populated Folder
	 */
	protected void deliverModel(Folder result)
	{
		listener.onFolderLoaded(result);
	}

}
