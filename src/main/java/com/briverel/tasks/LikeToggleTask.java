package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.views.callbacks2.LikeToggleHandler;

public class LikeToggleTask extends ErrorAwareTask
{

	private LikeToggleHandler listener;
	private Reaction          reaction;

	@Override
	protected void onResult(Object result)
	{
		deliverResult((Boolean) result);
	}

	/**
	 * Like or unlike a Project in the background
	 * 
	 * @param params The <code>Integer</code> id of the Project
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive an Integer[]. An Object[] built from varargs fails this cast.
		return toggleReaction((Integer[]) params);
	}

	public LikeToggleTask(Context context, LikeToggleHandler likeListener, Reaction typedReaction)
	{
		super(context);
		listener = likeListener;
		reaction = typedReaction;
	}

	/**
	 * @param projectId The ID of the Project to like or unlike
	 * @return Whether the action was successful
	 */
	protected Boolean toggleReaction(Integer... projectId)
	{
		// Any value other than LIKE, including null, unlikes.
		return reaction == Reaction.LIKE ? ProjectService.likeProject(projectId[0]) : ProjectService.unlikeProject(projectId[0]);
	}

	/**
	 * @param result Whether the action was successful
	 */
	protected void deliverResult(Boolean result)
	{
		listener.handleLikeToggled(result);
	}

}
