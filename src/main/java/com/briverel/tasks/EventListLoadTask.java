package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.PagedChanges;
import com.briverel.views.callbacks.ItemListCallback;

import java.util.List;

/**
 * Loads a project's Events, filtered by the PagedChanges fixed at construction.
 */
public class EventListLoadTask extends ErrorAwareTask
{

	private PagedChanges     filter;
	private ItemListCallback listener;

	@Override
	protected void onResult(Object result)
	{
		deliverList((List) result);
	}

	/**
	 * Load a collection of Events in the background
	 * 
	 * @param params The <code>Integer</code> id of the Project the Events apply to
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive an Integer[]. An Object[] built from varargs fails this cast.
		return loadEvents((Integer[]) params);
	}

	public EventListLoadTask(Context context, ItemListCallback commentListener,
	        PagedChanges changes)
	{
		super(context);
		filter = changes;
		listener = commentListener;
	}

	/**
	 * @param projectId The ID of the Project the Events apply to
	 * @return The populated Events set
	 */
	protected List loadEvents(Integer... projectId)
	{
		// Only the first ID varies per run. The filter is fixed at construction.
		return ProjectService.getEvents (projectId[0], filter);
	}

	/**
	 * @param result The populated Event List
	 */
	protected void deliverList(List result)
	{
		listener.onItemsLoaded(result);
	}

}
