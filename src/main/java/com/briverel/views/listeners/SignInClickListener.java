/*
 * Serves two views of the sign-in screen, told apart by id. The sign-in button starts a sign-in
 * task with the entered credentials and shows a progress dialog. The create-account link opens the
 * registration page in a browser.
 */
package com.briverel.views.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.briverel.R;
import com.briverel.activities.SignInActivity;
import com.briverel.tasks.SignInTask;
import com.briverel.views.util.UiUtils;

public class SignInClickListener implements View.OnClickListener {

	private SignInActivity activity;

	public SignInClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clicks from any other view id fall to default and do nothing.
		switch (view.getId()) {
		case R.id.signInButton: 
			signIn(); 
			break;
		case R.id.createAccountLink: 
			openRegister();
			break;
			default:
				break;
		}

	}

	private void openRegister() {
		// ACTION_VIEW with a web address hands the page to whatever app handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://designshare.example/profile/register"));
		activity.startActivity(intent);
	}

	private void signIn() {
		EditText usernameView = (EditText) activity.findViewById(R.id.usernameField);
		EditText passwordView = (EditText) activity.findViewById(R.id.passwordField);
		// The username is lowercased with the default locale; the password is sent as typed.
		new SignInTask(activity).start(new String[] { usernameView.getText().toString().toLowerCase(), passwordView.getText().toString() });
		UiUtils.showProgress(activity, activity.getString(R.string.signing_in));
	}
}
