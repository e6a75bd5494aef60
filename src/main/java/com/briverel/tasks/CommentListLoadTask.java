package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.Paging;
import com.briverel.views.callbacks.CommentListCallback;

import java.util.List;

/**
 * Loads comments for the ID given at construction, one Paging filter per run.
 */
public class CommentListLoadTask extends ErrorAwareTask
{
	private CommentListCallback listener;
	private int                 projectId;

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
		return loadComments((Paging[]) params);
	}

	public CommentListLoadTask(Context context, CommentListCallback commentListener, int projectId)
	{
		super(context);
		listener = commentListener;
		this.projectId = projectId;
	}

	/**
	 * @param filter The Paging filter applied to the Comments being loaded
	 * @return The populated Comment List
	 */
	protected List loadComments(Paging... filter)
	{
		// Only the first Paging is used.
		return ProjectService.getComments(projectId, filter[0]);
	}

	/**
	 * @param result The populated Comment List
	 */
	protected void deliverList(List result)
	{
		listener.onCommentsLoaded(result);
	}
}
