package com.briverel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverel.api.AuthService;
import com.briverel.api.SessionStore;
import com.briverel.infrastructure.http.OAuthSigner;
import com.briverel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test against a fresh stand-in server on a free loopback port, with the app's background
 * tasks run inline and their results delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport
{
	protected StubServer server;

	@Before
	public void startServer() throws Exception
	{
		server = StubServer.start(0);
		System.setProperty("briverel.server", server.url());
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		OAuthSigner.reset();
		SessionStore.clearUser();
		// The app shows one alert at a time until its OK is tapped; an earlier test's alert must not count.
		java.lang.reflect.Field shown = com.briverel.views.util.UiUtils.class.getDeclaredField("dialogShown");
		shown.setAccessible(true);
		shown.set(null, false);
	}

	@After
	public void stopServer()
	{
		server.stop();
		System.clearProperty("briverel.server");
	}

	/** Signs in as the app does after the sign-in button: AuthService, then the stored token. */
	protected void signIn(String email, String password)
	{
		if (!new AuthService().signIn(email, password))
			throw new AssertionError("sign-in failed for " + email);
		SessionStore.saveToken(org.robolectric.RuntimeEnvironment.getApplication());
	}

	/**
	 * Sends a POST straight to the stand-in server with the member's live token, as another device
	 * of theirs would; null sends no body. Answers the status.
	 */
	protected int postAs(String email, String path, String json) throws java.io.IOException
	{
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("Authorization", "OAuth oauth_consumer_key=\"" + StubServer.CONSUMER_KEY
			+ "\", oauth_token=\"" + server.token(email) + "\"");
		if (json != null)
		{
			c.setDoOutput(true);
			java.io.OutputStream out = c.getOutputStream();
			out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			out.close();
		}
		return c.getResponseCode();
	}

	/** Runs what the tasks posted to the main thread. */
	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible text views under the activity's window, in layout order. */
	public static List<String> shownTexts(Activity activity)
	{
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		else if (view instanceof TextView && ((TextView) view).getHint() != null)
			texts.add("[" + ((TextView) view).getHint() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
