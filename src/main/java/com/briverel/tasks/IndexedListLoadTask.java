package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.Paging;
import com.briverel.views.callbacks.CommentListCallback;

import java.util.List;

/**
 * Loads comments for the ID given at construction, one Paging filter per run.
 */
public class IndexedListLoadTask extends ErrorAwareTask
{
	private CommentListCallback listener;
	private int                 index;

	@Override
	protected void onResult(Object result)
	{
		deliverList((List) result);
	}

	/**
	 * Load a collection of Comments in the background
	 * 
	 * @param params The <code>Paging</code> of the collection being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive a Paging[]. An Object[] built from varargs fails this cast.
		return loadIndexedItems((Paging[]) params);
	}

	public IndexedListLoadTask(Context context, CommentListCallback commentListener, int ndx)
	{
		super(context);
		listener = commentListener;
		index = ndx;
	}

	/**
	 * @param filter The Paging filter applied to the Comments being loaded
	 * @return The populated Comment List
	 */
	protected List loadIndexedItems(Paging... filter)
	{
		// Only the first Paging is used.
		return ProjectService.getComments(index, filter[0]);
	}

	/**
	 * @param result The populated Comment List
	 */
	protected void deliverList(List result)
	{
		listener.onCommentsLoaded(result);
	}
}
