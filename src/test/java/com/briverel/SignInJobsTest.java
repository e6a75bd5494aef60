/*
 * Checks the sign-in screen against the stub server: typing credentials and pressing sign in, auto
 * sign-in from a stored token, the development prefill, the register link and signing out from the
 * library home menu. Success is judged by the next started activity, whether sign-in finishes, the
 * user that SessionStore holds and the token on the static OAuth signer. Because the signer and
 * the session user are static, one test resets them to mimic a fresh launch.
 */
package com.briverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.SignInActivity;
import com.briverel.api.AuthService;
import com.briverel.api.SessionStore;
import com.briverel.files.AppEnvironment;
import com.briverel.infrastructure.http.EnvironmentConfig;
import com.briverel.infrastructure.http.OAuthSigner;
import com.briverel.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Sign in (also auto sign-in and the development prefill), create an account, sign out. */
public class SignInJobsTest extends JobTestSupport
{
	private SignInActivity typeAndSignIn(String email, String password)
	{
		// Builds a new sign-in screen on each call and idles after the click, so the sign-in
		// request has answered before the caller checks.
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.usernameField)).setText(email);
		((EditText) activity.findViewById(R.id.passwordField)).setText(password);
		activity.findViewById(R.id.signInButton).performClick();
		idle();
		return activity;
	}

	@Test
	public void signInOpensLibraryHomeWithSessionUser()
	{
		// The address is typed with capitals, yet it still signs in member 102 and gets the token
		// the server holds under the lower-case address.
		SignInActivity activity = typeAndSignIn("Rosa.Lind@mail.example", "rosa-stub-pass");

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LibraryHomeActivity.class.getName(), next.getComponent().getClassName());
		// Sign-in marks itself as the previous activity, which is the extra the home's rating
		// prompt depends on.
		assertEquals(SignInActivity.class.getName(), next.getStringExtra("previous_activity_param"));
		assertTrue(activity.isFinishing());
		User user = SessionStore.getUser(activity);
		assertEquals(102, user.getId());
		assertEquals("Rosa Lind", user.getName());
		assertTrue(user.getAvatarUrl(), user.getAvatarUrl().endsWith("/members/102/avatar"));
		assertEquals(server.token("rosa.lind@mail.example"), OAuthSigner.consumer.getToken());
	}

	@Test
	public void wrongPasswordShowsLabelAndStays()
	{
		SignInActivity activity = typeAndSignIn("rosa.lind@mail.example", "not-her-pass");

		// A refused password only shows the label and leaves no session.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wrongCredentialsLabel).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertFalse(SessionStore.isLoggedIn(activity));
	}

	/** A server that can't be reached: the task's connectivity error shows its dialog instead of a result, and its OK leaves no dialog up. */
	@Test
	public void unreachableServerShowsTheConnectivityDialog()
	{
		// The server is stopped before the screen is built, so the sign-in request cannot connect.
		server.stop();
		SignInActivity activity = typeAndSignIn("rosa.lind@mail.example", "rosa-stub-pass");

		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.exception_connectivity_lost),
			((android.widget.TextView) dialog.findViewById(R.id.exception_dialog_text)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		dialog.findViewById(R.id.exception_dialog_button).performClick();
		// Checks every dialog shown in the test, not only the latest, so no second dialog can stay
		// open after OK.
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs())
		{
			assertFalse(shown.isShowing());
		}
	}

	@Test
	public void storedTokenSignsInOnNextLaunch()
	{
		signIn("omar.feld@mail.example", "omar-stub-pass");
		// A new launch: nothing in memory, only the stored preferences.
		OAuthSigner.reset();
		SessionStore.clearUser();

		// Nothing is typed: the screen moves on during setup from the stored token alone.
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LibraryHomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("Omar Feld", SessionStore.getUser(activity).getName());
	}

	@Test
	public void developmentPrefillsFieldsOthersStartEmpty()
	{
		// The environment is a static field, and it is restored in finally so a failing assert
		// cannot leave later tests in development mode.
		AppEnvironment before = EnvironmentConfig.environment;
		try
		{
			EnvironmentConfig.environment = AppEnvironment.DEVELOPMENT;
			SignInActivity dev = Robolectric.buildActivity(SignInActivity.class).setup().get();
			assertEquals("dev-tester@mail.example", ((EditText) dev.findViewById(R.id.usernameField)).getText().toString());
			// Only the prefilled fields are used, so the prefill includes a password that works
			// for member 101.
			dev.findViewById(R.id.signInButton).performClick();
			idle();
			assertEquals(101, SessionStore.getUser(dev).getId());
		}
		finally
		{
			EnvironmentConfig.environment = before;
		}
		// Clears the stored session first, because otherwise the next screen would sign in from
		// the stored token.
		SessionStore.clearSession(RuntimeEnvironment.getApplication());
		SignInActivity production = Robolectric.buildActivity(SignInActivity.class).setup().get();
		assertEquals("", ((EditText) production.findViewById(R.id.passwordField)).getText().toString());
	}

	@Test
	public void createAccountLinkOpensRegisterPageInBrowser()
	{
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		// The register page opens through a VIEW intent, and the sign-in screen stays where it is.
		activity.findViewById(R.id.createAccountLink).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("https://designshare.example/profile/register", next.getDataString());
	}

	@Test
	public void logOutFromMenuClearsSessionAndInvalidatesToken()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
		String oldToken = server.token("dev-tester@mail.example");
		LibraryHomeActivity home = Robolectric.buildActivity(LibraryHomeActivity.class).setup().get();
		idle();

		home.getWindow().getDecorView().findViewById(R.id.menu_user_row).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(home.getString(R.string.log_out), popup.getMenu().getItem(0).getTitle());
		// Calls the shadow's listener directly with the first item, as a tap on Log out would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
		idle();

		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
		// Signing out removes the server's token for the account, and locally both the session and
		// the stored oauth token.
		assertNull(server.token("dev-tester@mail.example"));
		assertFalse(SessionStore.isLoggedIn(home));
		assertNull(home.getSharedPreferences("session_namespace", Context.MODE_PRIVATE).getString("oauth_token_param", null));
		// The old token is refused now.
		OAuthSigner.consumer.setTokenWithSecret(oldToken, "x");
		assertFalse(new AuthService().signOut());
	}
}
