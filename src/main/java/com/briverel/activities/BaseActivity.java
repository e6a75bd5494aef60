/*
 * Base of the activity hierarchy, built on ActionBarSherlock's fragment activity. In onCreate it
 * enables the action bar's home button and sets the app logo and a black background, so every
 * subclass gets the same bar.
 */
package com.briverel.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.briverel.R;

public class BaseActivity extends SherlockFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyActionBarStyle();
	}
	
	private void applyActionBarStyle() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.icon_logo_gc);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.background_black)));
	}
}
