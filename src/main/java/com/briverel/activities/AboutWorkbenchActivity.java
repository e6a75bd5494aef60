/*
 * Shows a static about screen inside the sliding-menu shell inherited from HomeActivity, and
 * reports the screen's start and stop to Google Analytics through EasyTracker.
 */
package com.briverel.activities;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;

public class AboutWorkbenchActivity extends HomeActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_workbench_layout);
		setTitle(R.string.menu_about_workbench);
	}

	@Override
	public void onStart() {
		super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}

}
