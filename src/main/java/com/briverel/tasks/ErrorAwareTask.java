/*
 * Base for the app's background tasks. start runs the task, and doInBackground passes the same
 * parameters to the subclass's runTask and catches ConnectivityException. onPostExecute, on the UI
 * thread, then either hands the result to onResult or dismisses the progress and shows a
 * connectivity dialog. A subclass supplies runTask for the background work and onResult for the UI
 * side. The array given to start reaches runTask unchanged, so its runtime type must match the
 * subclass's cast.
 */
package com.briverel.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.briverel.R;
import com.briverel.errors.ConnectivityException;
import com.briverel.views.util.UiUtils;

import java.util.concurrent.RejectedExecutionException;

@SuppressLint("NewApi")
public abstract class ErrorAwareTask extends AsyncTask
{

	protected ConnectivityException connectionError;
	protected Context             context;

	public ErrorAwareTask(Context context)
	{
		this.context = context;
	}

	public void start(Object... parameters)
	{
		try
		{
			// executeOnExecutor exists only from Honeycomb on; older releases fall back to
			// execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				this.executeOnExecutor(THREAD_POOL_EXECUTOR, parameters);
			}
			else
			{
				this.execute(parameters);
			}
		}
		catch (RejectedExecutionException e)
		{
			e.printStackTrace();
			if (Status.RUNNING != this.getStatus() && Status.PENDING != this.getStatus())
			{
				this.executeOnExecutor(SERIAL_EXECUTOR, parameters);
			}
		}
	}

	protected Object doInBackground(Object... params)
	{
		Object result = null;
		try
		{
			result = runTask(params);
		}
		catch (ConnectivityException ce)
		{
			// Only the error is stored; the result stays null, and onPostExecute checks this field
			// to choose the error path.
			connectionError = ce;
		}
		return result;
	}

	/**
	 * Runs on the UI thread. onResult is skipped entirely when a connectivity error was recorded, so
	 * the progress it would have dismissed is dismissed here.
	 */
	protected void onPostExecute(Object result)
	{
		if (connectionError == null)
		{
			onResult(result);
		}
		else
		{
			UiUtils.dismissProgress();
			connectionError.showErrorDialog(context, R.string.exception_connectivity_lost);
		}
	}

	protected abstract void onResult(Object result);

	protected abstract Object runTask(Object... params) throws ConnectivityException;
}
