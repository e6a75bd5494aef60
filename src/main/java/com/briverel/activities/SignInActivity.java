/*
 * Entry sign-in screen. It starts the New Relic agent, then forwards signed-in users to
 * LibraryHomeActivity, passing this class's name as previous_activity_param. Otherwise it shows
 * the sign-in layout with the action bar hidden, focuses the username field, and binds one
 * SignInClickListener to both the sign-in button and the create-account link.
 */
package com.briverel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.api.SessionStore;
import com.briverel.files.AppEnvironment;
import com.briverel.infrastructure.http.EnvironmentConfig;
import com.briverel.views.listeners.SignInClickListener;

public class SignInActivity extends SherlockActivity
{
	private Button signInButton;
	private TextView createAccountLink;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The agent is started before the login check, so it runs on both paths.
		com.newrelic.agent.android.NewRelic.withApplicationToken(this.getString(R.string.newrelic)).start(getApplication());
		
		// Signed-in users go straight to the library home, and the sign-in layout is never set;
		// finishing keeps the empty sign-in screen off the back stack.
		if (SessionStore.isLoggedIn(this))
		{
			openLibraryHome();
			finish();
		}
		else
		{
			setContentView(R.layout.sign_in);
			getSupportActionBar().hide();
			
			bindViews();
			bindListeners();
		}
	}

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
	
	private void openLibraryHome()
	{
		Intent intent = new Intent(this, LibraryHomeActivity.class);
		// The extra carries this class's fully qualified name.
		intent.putExtra("previous_activity_param", SignInActivity.class.getName());
		startActivity(intent);
	}
	
	private void bindViews()
	{
        signInButton = (Button) this.findViewById(R.id.signInButton);
        createAccountLink = (TextView) this.findViewById(R.id.createAccountLink);
        EditText usernameField = (EditText) this.findViewById(R.id.usernameField);
        usernameField.requestFocus();

        // Only in the DEVELOPMENT environment, the username and password fields are prefilled for
        // testing.
        if (EnvironmentConfig.environment == AppEnvironment.DEVELOPMENT)
        {
            usernameField.setText("dev-tester@mail.example");
            ((EditText) this.findViewById(R.id.passwordField)).setText("YOUR_TEST_PASSWORD");
        }
	}
	
	private void bindListeners()
	{
		// One listener instance serves both views; the clicked view reaches it on each click.
		SignInClickListener clickListener = new SignInClickListener(this);
		this.signInButton.setOnClickListener(clickListener);
		this.createAccountLink.setOnClickListener(clickListener);
	}	
}
