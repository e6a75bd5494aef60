/*
 * Decides when to ask the user to rate the app, and shows the prompt as a window of fixed size.
 * showRaterIfDue keeps a launch count, a first-launch time and a stop flag in the apprater
 * preferences. It opens this activity once four days have passed since the recorded first launch.
 * The editor is held in a static field so that the opened activity's button handlers can write the
 * user's choice back.
 */
package com.briverel.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.views.util.UiUtils;

public class AppRaterActivity extends BaseActivity {
	/**
	 * This field is set only by showRaterIfDue. Until that method has run in this process it stays
	 * null, and the button handlers then only close the screen.
	 */
	private static SharedPreferences.Editor editor;

	public static void showRaterIfDue(Context context){
		final SharedPreferences prefs =
				context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }
		editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launchcount", 0) + 1;
		editor.putLong("launchcount", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("launchdate", 0);
		// Zero means no first launch has been recorded, either ever or since remindLater reset it,
		// so the current time becomes the new starting point.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("launchdate", date_firstLaunch);
		}

		// Wait four days before showing the dialog
		if (System.currentTimeMillis() >= date_firstLaunch +
				(4 * 24 * 60 * 60 * 1000)) {
			openRaterActivity(context, editor);
		}

		// The commit comes after the activity is started, so the new count and date are saved
		// whether or not the prompt opened.
		editor.commit();

	}

	public static void openRaterActivity(final Context context, final SharedPreferences.Editor editor) {
		Intent intent = new Intent(context, AppRaterActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_rater_layout);
		// The window is 300 by 400 dp, converted to pixels for the current screen density.
		int width = UiUtils.dpToPx(this, 300);
		int height = UiUtils.dpToPx(this, 400);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = height;
		params.width = width;
		getWindow().setAttributes(params);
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

	public void rateApp(View view) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();

		}

		// Tries the store app first, and falls back to the store's web page when no activity
		// handles the market scheme.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briverel"));
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.briverel"));
			startActivity(intent);
		}
		finish();
	}

	public void remindLater(View view) {
		if (editor != null) {
			// Resetting the date makes the next showRaterIfDue record a fresh first launch, so the
			// four-day wait starts over.
			editor.putLong("launchdate", 0);
			editor.commit();
		}
		finish();	}

	/**
	 * Like rating, stops all future prompts.
	 */
	public void noThanks(View view) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		finish();
	}
}
