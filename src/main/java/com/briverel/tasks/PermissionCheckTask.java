package com.briverel.tasks;

import android.app.Activity;
import android.content.Context;

import com.briverel.api.GcmRegistrar;

public class PermissionCheckTask extends ErrorAwareTask
{

	@Override
	protected void onResult(Object result)
	{
		deliverResult((Boolean) result);
	}

	/**
	 * Run the registration in the background
	 * 
	 * @param params Unused
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// params are ignored, but the cast still needs an Integer[] or null.
		return checkPermission((Integer[]) params);
	}

	public PermissionCheckTask(Context context)
	{
		super(context);
	}

	/**
	 * @param parentId Unused
	 * @return The result of the registration
	 */
	protected Boolean checkPermission(Integer... parentId)
	{
		// context must be an Activity, or this cast fails.
		return GcmRegistrar.registerGcm((Activity) context);
	}

	/**
	 * @param result The result of the registration, not used
	 */
	protected void deliverResult(Boolean result)
	{
	}

}
