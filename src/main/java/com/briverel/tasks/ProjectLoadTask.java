package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.Pager;
import com.briverel.models.Project;
import com.briverel.views.callbacks.ProjectCallback;

public class ProjectLoadTask extends ErrorAwareTask
{

	private ProjectCallback listener;

	@Override
	protected void onResult(Object result)
	{
		deliverProject((Project) result);
	}

	/**
	 * Load a Project in the background
	 * 
	 * @param params The <code>Integer</code> id of the Project being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive an Integer[]. An Object[] built from varargs fails this cast.
		return loadProject((Integer[]) params);
	}

	public ProjectLoadTask(Context context, ProjectCallback projectListener)
	{
		super(context);
		listener = projectListener;
	}

	/**
	 * @param projectId The ID of the Project to load
	 * @return The populated Project object
	 */
	protected Project loadProject(Integer... projectId)
	{
		// Folders are fetched only when the project loads. The folder ID is null, and the result
		// is stored as the root folder.
		Project project = ProjectService.getProject(projectId[0]);
		if (project != null)
		{
			Pager pager = new Pager();
			pager.setLoaded(true);
			project.setRootFolder(ProjectService.getFolders(projectId[0], null, pager));
		}
		// May be null when the project failed to load.
		return project;
	}

	/**
	 * @param result The populated Project
	 */
	protected void deliverProject(Project result)
	{
		listener.onProjectLoaded(result);
	}

}
