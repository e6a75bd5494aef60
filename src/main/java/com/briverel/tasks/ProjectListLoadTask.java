package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.ProjectFilter;
import com.briverel.views.callbacks.ProjectListCallback;

import java.util.List;

/**
 * Loads the Project list for the first ProjectFilter and passes it to the ProjectListCallback.
 */
public class ProjectListLoadTask extends ErrorAwareTask
{

	private ProjectListCallback listener;

	@Override
	protected void onResult(Object result)
	{
		deliverList((List) result);
	}

	/**
	 * Load a collection of Projects in the background
	 * 
	 * @param params The <code>ProjectFilter</code> of the collection being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive a ProjectFilter[]. An Object[] built from varargs fails this cast.
		return loadProjects((ProjectFilter[]) params);
	}

	public ProjectListLoadTask(Context context, ProjectListCallback projectListener)
	{
		super(context);
		listener = projectListener;
	}

	/**
	 * @param filters The filter applied to the Projects being loaded
	 * @return The populated Project List
	 */
	protected List loadProjects(ProjectFilter... filters)
	{
		// Only the first filter is used.
		return ProjectService.getProjects(filters[0]);
	}

	/**
	 * @param result The populated Project List
	 */
	protected void deliverList(List result)
	{
		listener.onProjectsLoaded(result);
	}

}
