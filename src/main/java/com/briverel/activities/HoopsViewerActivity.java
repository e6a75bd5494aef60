/*
 * Shows a file in an AndroidUserMobileSurfaceView when the file has a main file, and a processing
 * screen otherwise. While the activity exists it listens for the local file_processed_event
 * broadcast through a HoopsViewerFileReceiver. The surface reports back through onModelLoaded. On
 * a fresh load that starts a FileLoadTask with the main file's uri. On failure it shows an error
 * and schedules HoopsViewerHideTask after five seconds. The surface pointer is saved with the
 * instance state and passed back when the view is recreated.
 */
package com.briverel.activities;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.models.File;
import com.briverel.tasks.FileLoadTask;
import com.briverel.views.hoops.AndroidUserMobileSurfaceView;
import com.briverel.views.hoops.ModelLoadListener;
import com.briverel.views.util.UiUtils;

import java.util.Timer;

public class HoopsViewerActivity extends ViewerActivity implements ModelLoadListener {

	private AndroidUserMobileSurfaceView surfaceView;
	private RelativeLayout container;
	private BroadcastReceiver fileProcessedReceiver;
	/**
	 * Five seconds: the delay before HoopsViewerHideTask runs after a failed load.
	 */
	private final int timeoutMillis = 5000;
	/**
	 * True only for a surface created without saved state; onModelLoaded starts the file load only
	 * while it is set.
	 */
	private boolean loadingModel = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadViewer(savedInstanceState);
		registerFileProcessedReceiver();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver stays registered for the
		// activity's whole life, not only while it is visible.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(fileProcessedReceiver);
		super.onDestroy();
	}

	public void loadViewer(Bundle savedInstanceState) {
		if (getFile().findMainFile() == null) {
			showProcessingScreen();
		} else {
			createSurfaceView(savedInstanceState);
		}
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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (surfaceView != null) {
			// Read back in createSurfaceView, so the recreated view is given the same surface id.
			outState.putInt("mobileSurfaceId", surfaceView.getSurfacePointer());
		}
	}

	@Override
	public void onModelLoaded(boolean isLoaded) {
		// On failure the loading progress is replaced by an error message, which stays up until
		// HoopsViewerHideTask runs.
		if (!isLoaded) {
			UiUtils.dismissProgress();
			UiUtils.showProgress(getBaseContext(), getString(R.string.hoops_error));
			new Timer().schedule(new HoopsViewerHideTask(this), timeoutMillis);
		} else {
			if (loadingModel) {
				File file = getFile();
				// The main file is preferred, and the viewed file itself is used only when none is
				// found.
				if (getFile().findMainFile() != null) {
					file = getFile().findMainFile();
				}
				new FileLoadTask(getBaseContext(), surfaceView).start(new String[]{file.getUri()});
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (surfaceView != null) {
			surfaceView.resume();			
		}
	}
	
	private void createSurfaceView(Bundle savedInstanceState) {
		// The view tree is built only once per instance, so a second call keeps the existing
		// surface.
		if (container == null) {
			Application application = getApplication();
			int surfaceId = 0;
			loadingModel = true;
			if (savedInstanceState != null) {
				surfaceId = savedInstanceState.getInt("mobileSurfaceId");
				// With a saved surface id no progress is shown, and onModelLoaded skips
				// FileLoadTask.
				loadingModel = false;
			} else {
				UiUtils.showProgress(HoopsViewerActivity.this, getString(R.string.loading_three_d_viewer));
			}
			surfaceView = new AndroidUserMobileSurfaceView(application, this, 0, surfaceId);
			container = new RelativeLayout(application);
			container.addView(surfaceView);
			TextView textView = new TextView(this);
			textView.setText(getString(R.string.wish_3D_viewer_button));
			textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// The padding is in raw pixels, not dp.
			textView.setPadding(15, 15, 15, 15);
			textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			textView.setTextAppearance(this, R.style.TextNormal);
			textView.setOnClickListener(new HoopsViewerDialogClickListener(this));
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
			// Pins the link text to the bottom-right corner, above the surface.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textView.setLayoutParams(layoutParams);
			container.addView(textView);
			setContentView(container);
		}
	}

	private void showProcessingScreen() {
		setContentView(R.layout.file_being_processed_layout);
	}

	private void registerFileProcessedReceiver() {
		fileProcessedReceiver = new HoopsViewerFileReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				fileProcessedReceiver, new IntentFilter("file_processed_event"));
	}
}
