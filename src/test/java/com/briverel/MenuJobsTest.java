/*
 * Drives the library home screen under Robolectric to check four jobs: sending a wish from the
 * sliding menu, opening the About screen, registering the device for push, and the rating prompt
 * after sign-in. Every test starts signed in through the base class and opens the home with
 * openHome. It then reads what the stub server recorded, what the shared preferences hold, or
 * which activity the home asked to start. Robolectric starts no activity by itself, so each
 * started screen is checked by building it from its recorded intent.
 */
package com.briverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.briverel.activities.AboutWorkbenchActivity;
import com.briverel.activities.AppRaterActivity;
import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.SignInActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wish and About from the sliding menu, push registration at the library home, the rating prompt. */
public class MenuJobsTest extends JobTestSupport
{
	/**
	 * One day in milliseconds, 86,400,000; multiplying by it promotes the result to long, so 5 *
	 * DAY is 432,000,000 as a long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Runs before each test, so every test starts with a stored session for member 101, the id the
	 * wish test expects.
	 */
	@Before
	public void signInDevTester()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
	}

	/**
	 * Builds the home through create, start and resume, then idles so work started on open is done
	 * before any assert. With fromSignIn the intent carries the same previous-activity extra that
	 * the sign-in screen sets, and the rater tests show that the prompt appears only with it.
	 */
	private LibraryHomeActivity openHome(boolean fromSignIn)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryHomeActivity.class);
		if (fromSignIn)
			intent.putExtra("previous_activity_param", SignInActivity.class.getName());
		LibraryHomeActivity home = Robolectric.buildActivity(LibraryHomeActivity.class, intent).setup().get();
		idle();
		return home;
	}

	private static void clickMenuRow(Activity activity, int rowId)
	{
		activity.getWindow().getDecorView().findViewById(rowId).performClick();
	}

	private void sendWish(LibraryHomeActivity home, String text)
	{
		clickMenuRow(home, R.id.menu_wish);
		// The latest alert must be the wish dialog; checking its title makes the test fail rather
		// than type into some other dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.menu_wish_title), shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText(text);
		// The positive button sends the wish; idling lets the request reach the stub server before
		// the caller checks it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void wishFromMenuIsStoredOnServer() throws Exception
	{
		LibraryHomeActivity home = openHome(false);
		sendWish(home, "Dark mode, please");

		// On success a toast confirms it, and the stored wish records the typed text, the menu tag
		// and the signed-in member 101.
		assertEquals(home.getString(R.string.wish_sent_successful), ShadowToast.getTextOfLatestToast());
		JSONObject wish = server.wishes().get(0);
		assertEquals("Dark mode, please", wish.getString("email"));
		assertEquals("menu_wish", wish.getString("message"));
		assertEquals(101, wish.getInt("member_id"));
	}

	@Test
	public void emptyWishIsRefusedWithFailureAlert()
	{
		LibraryHomeActivity home = openHome(false);
		sendWish(home, "");

		// An empty text never reaches the server; the app's own alert layout shows the failure
		// message instead.
		assertTrue(server.wishes().isEmpty());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.wish_sent_failure_message),
				((TextView) alert.findViewById(R.id.alert_dialog_text)).getText().toString());
		// The alert's single button closes it.
		alert.findViewById(R.id.alert_dialog_button).performClick();
		assertFalse(alert.isShowing());
	}

	@Test
	public void aboutRowOpensAboutWorkbench()
	{
		LibraryHomeActivity home = openHome(false);
		clickMenuRow(home, R.id.menu_workbench_about);

		// The click only records the intent, so the About screen is built from it to check its
		// title and body text.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutWorkbenchActivity.class.getName(), next.getComponent().getClassName());
		AboutWorkbenchActivity about = Robolectric.buildActivity(AboutWorkbenchActivity.class, next).setup().get();
		assertEquals(about.getString(R.string.menu_about_workbench), about.getTitle().toString());
		assertTrue(shownTexts(about).contains(about.getString(R.string.about_workbench_text)));
	}

	@Test
	public void libraryHomeRegistersForPushOnce()
	{
		Context app = RuntimeEnvironment.getApplication();
		openHome(false);

		// Opening the home registers this id: the server holds exactly one subscription for member
		// 101, and the session preferences keep the same id.
		String id = "com.briverel:YOUR_GCM_SENDER_ID";
		assertEquals(java.util.Collections.singletonList(id), server.subscriptions(101));
		SharedPreferences session = app.getSharedPreferences("session_namespace", Context.MODE_PRIVATE);
		assertEquals(id, session.getString("session_gcm_registration_id", null));
	}

	@Test
	public void storedPushIdIsNotRegisteredAgain()
	{
		Context app = RuntimeEnvironment.getApplication();
		// A stored id counts as already registered, so the home sends no subscription at all.
		app.getSharedPreferences("session_namespace", Context.MODE_PRIVATE).edit()
				.putString("session_gcm_registration_id", "earlier-id").commit();
		openHome(false);

		assertTrue(server.subscriptions(101).isEmpty());
	}

	private SharedPreferences rater()
	{
		// Mode 0 is the same as MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
	}

	private AppRaterActivity openDueRater()
	{
		// Dating the first launch five days back puts it past the four-day wait, so opening from
		// sign-in starts the prompt.
		rater().edit().putLong("launchdate", System.currentTimeMillis() - 5 * DAY).commit();
		LibraryHomeActivity home = openHome(true);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AppRaterActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AppRaterActivity.class, next).setup().get();
	}

	@Test
	public void raterAfterFourDaysOpensStoreAndStopsAsking()
	{
		AppRaterActivity rater = openDueRater();
		// Called directly with no view, as a button handler would be.
		rater.rateApp(null);

		Intent store = shadowOf(rater).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.briverel", store.getDataString());
		assertTrue(rater.isFinishing());
		assertTrue(rater().getBoolean("dontshowagain", false));
		// After rating, a later sign-in no longer starts the prompt.
		assertNull(shadowOf(openHome(true)).getNextStartedActivity());
	}

	@Test
	public void raterLaterRestartsWaitAndNoThanksIsRemembered()
	{
		AppRaterActivity rater = openDueRater();
		rater.remindLater(null);
		// Later resets launchdate to 0 rather than to the current time, and leaves dontshowagain
		// false.
		assertEquals(0, rater().getLong("launchdate", -1));
		assertFalse(rater().getBoolean("dontshowagain", false));
		// The next sign-in starts the four days again: no prompt.
		assertNull(shadowOf(openHome(true)).getNextStartedActivity());

		rater = openDueRater();
		// No thanks sets the same flag as rating, so the prompt stays gone.
		rater.noThanks(null);
		assertTrue(rater().getBoolean("dontshowagain", false));
		assertNull(shadowOf(openHome(true)).getNextStartedActivity());
	}

	@Test
	public void raterWaitsFourDaysAndOnlyAfterSignIn()
	{
		// Three days back is still inside the wait, so there is no prompt even from sign-in.
		rater().edit().putLong("launchdate", System.currentTimeMillis() - 3 * DAY).commit();
		assertNull(shadowOf(openHome(true)).getNextStartedActivity());

		rater().edit().putLong("launchdate", System.currentTimeMillis() - 5 * DAY).commit();
		// Five days back is due, but a plain opening without the sign-in extra starts nothing.
		assertNull(shadowOf(openHome(false)).getNextStartedActivity());
		assertEquals(1, rater().getLong("launchcount", 0));
	}
}
