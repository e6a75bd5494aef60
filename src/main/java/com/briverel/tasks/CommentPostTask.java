package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.Comment;
import com.briverel.views.callbacks2.PostedCommentHandler;

/**
 * Posts the given Comment to a project and passes the server copy to the PostedCommentHandler.
 */
public class CommentPostTask extends ErrorAwareTask
{

	private PostedCommentHandler listener;
	private Comment       comment;

	@Override
	protected void onResult(Object result)
	{
		deliverComment((Comment) result);
	}

	/**
	 * Post a new Comment in the background
	 * 
	 * @param params The <code>Integer</code> id of the Comment's parent Project
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive an Integer[]. Only the first ID is used.
		return postComment((Integer[]) params);
	}

	public CommentPostTask(Context context, PostedCommentHandler postListener, Comment comment)
	{
		super(context);
		listener = postListener;
		this.comment = comment;
	}

	/**
	 * @param projectId The ID of the Project to comment on
	 * @return The posted Comment object
	 */
	protected Comment postComment(Integer... projectId)
	{
		return ProjectService.createComment(projectId[0], comment);
	}

	/**
	 * @param result The newly posted, server-side Comment
	 */
	protected void deliverComment(Comment result)
	{
		listener.onCommentPosted(result);
	}

}
