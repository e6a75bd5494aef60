/*
 * Signs a user in with an email and a password. The check runs in the background, and on success
 * the token is saved there too. Back on the UI thread, a success hides the wrong-credentials
 * label. The activity then either just finishes, when it was started with finish_when_done set, or
 * opens the library home screen and finishes. A failure shows the label and hides the keyboard.
 * The progress is dismissed in both cases.
 */
package com.briverel.tasks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.briverel.R;
import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.SignInActivity;
import com.briverel.api.AuthService;
import com.briverel.api.SessionStore;
import com.briverel.views.util.UiUtils;

public class SignInTask extends ErrorAwareTask
{

	private static final String   TAG = SignInTask.class.getSimpleName();
	private SignInActivity activity;

	@Override
	protected void onResult(Object result)
	{
		onSignInResult((Boolean) result);
	}

	/**
	 * Sign the User in in the background
	 * 
	 * @param params The <code>String</code> email and password of the User
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must be given a String[] with the email at index 0 and the password at index 1.
		return signIn((String[]) params);
	}

	public SignInTask(SignInActivity signActivity)
	{
		super(signActivity);
		activity = signActivity;
	}

	/**
	 * @param login The email address and password of the User to authenticate
	 * @return Whether the sign-in succeeded
	 */
	protected Boolean signIn(String... login)
	{
		AuthService authService = new AuthService();

		boolean success = authService.signIn(login[0], login[1]);

		if (success)
		{
			// The token is saved only on success, still on the background thread, so it is stored
			// before onSignInResult reads the user.
			SessionStore.saveToken(activity);
		}

		return success;
	}

	/**
	 * @param result the result of the Login activity 
	 */
	protected void onSignInResult(Boolean result)
	{
		if (result)
		{
			Log.d(TAG, "Login User " + SessionStore.getUser(activity).getId());
			setWrongCredentialsVisibility(TextView.GONE);

			// A missing extra counts as false, which leads to the home screen.
			if (activity.getIntent().getBooleanExtra("finish_when_done", false))
			{
				activity.finish();
			}
			else
			{
				openLibrary();
			}
		}
		else
		{
			setWrongCredentialsVisibility(TextView.VISIBLE);
			hideKeyboard();
		}

		UiUtils.dismissProgress();
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void setWrongCredentialsVisibility(int visibility)
	{
		TextView wrongCredentialsLabel = (TextView) activity.findViewById(R.id.wrongCredentialsLabel);
		wrongCredentialsLabel.setVisibility(visibility);
	}

	private void openLibrary()
	{
		Intent homeScreen = new Intent(activity, LibraryHomeActivity.class);

		// Tells the home screen which activity launched it.
		homeScreen.putExtra("previous_activity_param", SignInActivity.class.getName());
		activity.startActivity(homeScreen);
		activity.finish();
	}
}
