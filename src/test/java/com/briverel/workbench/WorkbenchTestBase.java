package com.briverel.workbench;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briverel.JobTestSupport;
import com.briverel.R;
import com.briverel.activities.LibraryHomeActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Signs in as Dev Tester and drives the app's screens the way a user does. */
abstract class WorkbenchTestBase extends JobTestSupport
{
	/** The screen after sign-in, with the sliding menu's account rows loaded. */
	protected LibraryHomeActivity home()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
		LibraryHomeActivity activity = Robolectric.buildActivity(LibraryHomeActivity.class).setup().get();
		idle();
		return activity;
	}

	/** The labels of the menu's workbench account rows. */
	protected static List<String> accountRows(Activity activity)
	{
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.menu_workbench_accounts);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++)
			labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.row_title)).getText().toString());
		return labels;
	}

	/** Taps the account row with that label and builds the screen it starts. */
	protected static <T extends Activity> T tapAccountRow(Activity activity, String label, Class<T> next)
	{
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.menu_workbench_accounts);
		rows.getChildAt(accountRows(activity).indexOf(label)).performClick();
		return follow(activity, next);
	}

	/** Builds the activity the given one started last. */
	protected static <T extends Activity> T follow(Activity activity, Class<T> next)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		T started = Robolectric.buildActivity(next, intent).setup().get();
		idle();
		return started;
	}

	/** The names in a project list, top first. */
	protected static List<String> listed(ListView list)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			names.add(((com.briverel.models.Project) list.getAdapter().getItem(i)).getName());
		return names;
	}

	/** The visible view under the activity's window showing that text. */
	protected static View withText(Activity activity, String text)
	{
		View found = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, found);
		return found;
	}

	private static View find(View view, String text)
	{
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	protected static boolean shown(View view)
	{
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
