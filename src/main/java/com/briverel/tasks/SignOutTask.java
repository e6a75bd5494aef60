/*
 * Signs out through AuthService in the background and always reports true. Then, on the UI thread,
 * it clears the stored session, dismisses the progress and starts the sign-in screen from the
 * given activity.
 */
package com.briverel.tasks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.briverel.activities.SignInActivity;
import com.briverel.api.AuthService;
import com.briverel.api.SessionStore;
import com.briverel.views.util.UiUtils;

public class SignOutTask extends ErrorAwareTask
{

	private static final String TAG = SignOutTask.class.getSimpleName();
	private Activity            activity;

	@Override
	protected void onResult(Object result)
	{
		onSignOutResult((Boolean) result);
	}

	/**
	 * Sign the User out in the background
	 * 
	 * @param params Unused
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must be given a Void[], as in start(new Void[0]), because this cast needs that
		// array type.
		return signOut((Void[]) params);
	}

	public SignOutTask(Activity activityToFinish)
	{
		super(activityToFinish);
		activity = activityToFinish;
	}

	/**
	 * @return Always true
	 */
	protected Boolean signOut(Void... nothing)
	{
		AuthService authService = new AuthService();
		authService.signOut();

		// The result is fixed, so the UI step below runs the same way whatever signOut did.
		return true;
	}

	/**
	 * @param result Unused
	 */
	protected void onSignOutResult(Boolean result)
	{
		// The session is cleared before the sign-in screen opens.
		SessionStore.clearSession(activity);

		UiUtils.dismissProgress();

		Log.d(TAG, "Logout User " + SessionStore.getUser(activity));
		Intent signInScreen = new Intent(activity, SignInActivity.class);
		activity.startActivity(signInScreen);
	}
}
