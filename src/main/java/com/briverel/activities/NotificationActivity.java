package com.briverel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.api.NotificationDispatcher;
import com.briverel.api.SessionStore;
import com.briverel.models.notification.BaseNotification;
import com.briverel.models.notification.NotificationFactory;
import com.briverel.models.notification.NotificationType;
import com.briverel.views.util.UiUtils;

/*
 * Handles a notification URI. Flow:
 * 1) is user signed in? If not, go to the login page.
 * 2) if so, parse the notification from the URI, show a progress indicator and deliver it.
 */
public class NotificationActivity extends SherlockActivity
{
	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Signed-out users get the sign-in screen with finish_when_done; the notification is
		// delivered when it returns signed in.
		if (SessionStore.isLoggedIn(this))
		{
			handleIntent();
		}
		else
		{
			openSignIn();
		}
	}
	
	private void handleIntent()
	{
		Uri intentUri  = getIntent().getData();
		
		// Without a data URI, nothing is parsed and no progress is shown.
		if (intentUri != null)
			handleUri(intentUri);	
	}
	
	private void handleUri(Uri uri)
	{
		BaseNotification notification = NotificationFactory.fromUri(uri);			
		// Progress is shown before dispatching. The type is passed along, but every type gets the
		// same loading-project text.
		showLoading(notification.getType());
		NotificationDispatcher.deliver(this, notification);
	}
	
	private void openSignIn()
	{
		Intent signInIntent = new Intent(this, SignInActivity.class);
		signInIntent.putExtra("finish_when_done", true);
		startActivityForResult(signInIntent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (SessionStore.isLoggedIn(this))
			handleIntent();
	}
	
	private void showLoading(NotificationType notificationType)
	{
		UiUtils.showProgress(this, getString(R.string.loading_project));
	}
}
