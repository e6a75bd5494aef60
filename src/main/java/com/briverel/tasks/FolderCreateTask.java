package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.Folder;
import com.briverel.views.callbacks2.FolderCreateHandler;

/**
 * Creates the given Folder under a parent and hands the server result to the FolderCreateHandler.
 */
public class FolderCreateTask extends ErrorAwareTask
{

	private FolderCreateHandler listener;
	private Folder              folder;

	@Override
	protected void onResult(Object result)
	{
		deliverModel((Folder) result);
	}

	/**
	 * Create a Folder in the background
	 * 
	 * @param params The <code>int</code> id of the Project to create the Folder in
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// The cast needs a real Integer[], as in start(new Integer[]{projectId}). start(projectId)
		// builds an Object[] and fails here.
		return createFolder((Integer[]) params);
	}

	public FolderCreateTask(FolderCreateHandler parent, Context context, Folder folder)
	{
		super(context);
		this.folder = folder;
		listener = parent;
	}

	/**
	 * @param projectId The ID of the Project to create the Folder in
	 * @return The populated model Folder object
	 */
	protected Folder createFolder(Integer... projectId)
	{
		// Only the first ID is used.
		return ProjectService.createFolder(projectId[0], folder);
	}

	/**
	 * Return the newly created folder to whoever is listening
	 * 
	 * @param result The populated model Folder
	 */
	protected void deliverModel(Folder result)
	{
		listener.handleFolderCreated(result);
	}

}
