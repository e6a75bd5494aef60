package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.ProjectService;
import com.briverel.models.ChangeQuery;
import com.briverel.models.Snapshot;
import com.briverel.views.callbacks.SnapshotCallback;

/**
 * Loads a Snapshot by two IDs, using the ChangeQuery fixed at construction.
 */
public class SnapshotLoadTask extends ErrorAwareTask
{

	private SnapshotCallback listener;
	private ChangeQuery      snapshotRef;

	@Override
	protected void onResult(Object result)
	{
		deliverSnapshot((Snapshot) result);
	}

	/**
	 * Load a Snapshot in the background
	 * 
	 * @param params The <code>Integer</code> ids of the Snapshot being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive an Integer[] of at least two IDs.
		return loadSnapshot((Integer[]) params);
	}

	public SnapshotLoadTask(Context context, SnapshotCallback commentListener, ChangeQuery changes)
	{
		super(context);
		listener = commentListener;
		snapshotRef = changes;
	}

	/**
	 * @param projectAndSnapshotIds The IDs of the Project and of the Snapshot
	 * @return The populated Snapshot 
	 */
	protected Snapshot loadSnapshot(Integer... projectAndSnapshotIds)
	{
		// Only the two IDs vary per run. snapshotRef is fixed at construction.
		return ProjectService.getSnapshot (projectAndSnapshotIds[0], projectAndSnapshotIds[1], snapshotRef);
	}

	/**
	 * @param result The populated Snapshot
	 */
	protected void deliverSnapshot(Snapshot result)
	{
		listener.onSnapshotLoaded(result);
	}

}
