package com.briverel.tasks;

import android.app.Activity;
import android.content.Context;

import com.briverel.api.GcmRegistrar;

public class GcmRegistrationTask extends ErrorAwareTask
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
		return register((Integer[]) params);
	}

	public GcmRegistrationTask(Context context)
	{
		super(context);
	}

	/**
	 * @param params Unused
	 * @return The result of the registration
	 */
	protected Boolean register(Integer... params)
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
