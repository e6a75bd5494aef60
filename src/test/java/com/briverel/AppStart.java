package com.briverel;

import com.briverel.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: builds the launcher activity as Android would, against the stand-in server, and
 * prints what the screen shows. Run with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends JobTestSupport
{
	@Test
	public void start()
	{
		System.out.println("Stand-in server at " + server.url());
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		for (String text : shownTexts(activity))
			System.out.println("  " + text);
	}
}
