/*
 * Toggles the like on the detail activity's project. A liked project gets a DISLIKE task,
 * otherwise LIKE, each sent with the project id and reported to a like toggle handler.
 */
package com.briverel.views.listeners;

import android.view.View;

import com.briverel.activities.DetailActivity;
import com.briverel.tasks.LikeToggleTask;
import com.briverel.tasks.Reaction;
import com.briverel.views.callbacks2.LikeToggleHandler;

public class LikeClickListener implements View.OnClickListener {

	private DetailActivity activity;

	public LikeClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Disabling the tapped view blocks repeat taps while the request runs; nothing in this
		// listener turns it back on.
		view.setEnabled(false);
		if (activity.getProject().isLiked()) {
			new LikeToggleTask(activity, new LikeToggleHandler(activity), Reaction.DISLIKE).start(new Integer[] { activity.getProject().getId() });
		} else {
			new LikeToggleTask(activity, new LikeToggleHandler(activity), Reaction.LIKE).start(new Integer[] { activity.getProject().getId() });
		}
	}

}
