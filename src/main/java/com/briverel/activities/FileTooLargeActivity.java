/*
 * Shows the file_too_large layout in place of a viewer, keeping ViewerActivity's behavior and
 * reporting start and stop to EasyTracker.
 */
package com.briverel.activities;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;

public class FileTooLargeActivity extends ViewerActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_too_large_layout);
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
