/*
 * Robolectric tests that sign in through the base class helpers, open the library home screen, tap
 * a workbench account row in its menu and check the workbench screen that row starts. Each test
 * clicks views, runs queued work with idle(), then checks both what the screen lists and what the
 * fake server recorded. The two private helpers build the options menu to read whether the create
 * item shows, and fill in and confirm the create-project dialog.
 */
package com.briverel.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;

import com.briverel.R;
import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.UpgradePromptActivity;
import com.briverel.activities.WorkbenchHomeActivity;
import com.briverel.models.Account;
import com.briverel.models.PlanTier;
import com.briverel.models.Project;
import com.briverel.views.NeverEndingListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Jobs: an account's private projects, registration, creating a project, the upgrade prompt. */
public class WorkbenchHomeTest extends WorkbenchTestBase
{
	@Test
	public void menuAccountRowOpensThatAccountsPrivateProjectsAndPagesOnScroll()
	{
		LibraryHomeActivity home = home();
		// The "All projects" row comes first, ahead of the account rows.
		assertEquals(Arrays.asList("All projects", "newteam@free.example", "studio@paid.example", "works@enterprise.example"),
			accountRows(home));

		WorkbenchHomeActivity studio = tapAccountRow(home, "studio@paid.example", WorkbenchHomeActivity.class);
		// The expected title keeps its two leading spaces, so the comparison includes them.
		assertEquals("  studio@paid.example", studio.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("Turbine Blade"), listed(studio.getList()));

		NeverEndingListView list = studio.getList();
		// The scroll is replayed by calling the list's own listener: a touch scroll starts, then
		// onScroll reports first item 0, one visible of one total (the last row is in view), then
		// the list goes idle.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(list, 0, 1, 1);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Reaching the end while idle starts a page load, so the flag is set before idle() runs
		// the fetch.
		assertTrue(list.isLoading());
		idle();
		assertFalse(list.isLoading());
		assertFalse(shown(studio.findViewById(R.id.list_loading)));
		assertFalse(shown(studio.findViewById(android.R.id.empty)));
		// After the load finishes, the list still holds the one project, so the next page added
		// nothing.
		assertEquals(Arrays.asList("Turbine Blade"), listed(list));
	}

	@Test
	public void allProjectsRowListsEveryPrivateProjectOfTheMember()
	{
		WorkbenchHomeActivity all = tapAccountRow(home(), "All projects", WorkbenchHomeActivity.class);
		assertEquals("  All projects", all.getSupportActionBar().getTitle());
		// The combined view offers no create action, unlike a single paid account.
		assertFalse(createItemShown(all));
		assertEquals(Arrays.asList("Enterprise Rig", "Turbine Blade", "Pump Assembly"), listed(all.getList()));
	}

	@Test
	public void memberWithOnlyAFreeAccountGetsNoAccountRows()
	{
		// A different member whose only account is a free one, so the menu is expected to have no
		// account rows.
		signIn("omar.feld@mail.example", "omar-stub-pass");
		LibraryHomeActivity home = Robolectric.buildActivity(LibraryHomeActivity.class).setup().get();
		idle();
		assertEquals(Collections.emptyList(), accountRows(home));
	}

	@Test
	public void unverifiedFreeAdminAccountRegistersThenCreatesUntilItsFreePlanIsFull()
	{
		WorkbenchHomeActivity newTeam = tapAccountRow(home(), "newteam@free.example", WorkbenchHomeActivity.class);
		assertTrue(shown(newTeam.findViewById(R.id.workbench_registration_form)));
		assertFalse(shown(newTeam.findViewById(R.id.workbench_my_projects)));
		newTeam.findViewById(R.id.workbench_registration_form_learn_more).performClick();
		Intent learnMore = shadowOf(newTeam).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, learnMore.getAction());
		assertEquals("https://partsly.example/workbench", learnMore.getDataString());

		((EditText) newTeam.findViewById(R.id.workbench_registration_form_name)).setText("Dev");
		((EditText) newTeam.findViewById(R.id.workbench_registration_form_lastname)).setText("Tester");
		((EditText) newTeam.findViewById(R.id.workbench_registration_form_company)).setText("New Team Ltd");
		((EditText) newTeam.findViewById(R.id.workbench_registration_form_phone)).setText("555 0100");
		newTeam.findViewById(R.id.workbench_registration_form_sign_up).performClick();
		idle();
		// With the text fields filled but both spinners left at their starting choice, sign-up is
		// refused with a toast and nothing reaches the server.
		assertEquals("Please select the right company size and industry", ShadowToast.getTextOfLatestToast());
		assertTrue(server.registrations().isEmpty());

		((Spinner) newTeam.findViewById(R.id.workbench_registration_form_company_size)).setSelection(2);
		((Spinner) newTeam.findViewById(R.id.workbench_registration_form_company_industry)).setSelection(2);
		// Selection 2 of each spinner is sent as "11-50" and "Automotive", as the assertions below
		// check.
		newTeam.findViewById(R.id.workbench_registration_form_sign_up).performClick();
		idle();
		assertEquals(1, server.registrations().size());
		assertEquals("11-50", server.registrations().get(0).optString("company_size"));
		assertEquals("Automotive", server.registrations().get(0).optString("industry"));
		assertEquals("New Team Ltd", server.registrations().get(0).optString("company"));
		// The server still records the account type as free after registration.
		assertEquals("free", server.accountType(204));

		// peekNextStartedActivity leaves the intent queued, so follow() on the next line can still
		// take it; the account it carries is typed PROFESSIONAL.
		assertEquals(PlanTier.PROFESSIONAL, ((Account) shadowOf(newTeam).peekNextStartedActivity().getParcelableExtra(Account.TAG)).getType());
		WorkbenchHomeActivity registered = follow(newTeam, WorkbenchHomeActivity.class);
		assertFalse(shown(registered.findViewById(R.id.workbench_registration_form)));
		assertTrue(shown(registered.findViewById(android.R.id.empty)));

		// The empty view's button opens the same create dialog as the menu action.
		registered.findViewById(R.id.no_workbench_projects_button).performClick();
		createInDialog("Gear Test Rig");
		assertEquals(Arrays.asList("Gear Test Rig"), listed(registered.getList()));
		assertEquals(Arrays.asList("Gear Test Rig"), server.projectNames(204));

		shadowOf(registered).clickMenuItem(R.id.action_workbench_make_project);
		createInDialog("Second Rig");
		// The second project is refused because the free plan is full: the server's list is
		// unchanged and the upgrade prompt is started instead.
		assertEquals(Arrays.asList("Gear Test Rig"), server.projectNames(204));
		UpgradePromptActivity upgrade = follow(registered, UpgradePromptActivity.class);

		withText(upgrade, "Upgrade").performClick();
		Intent browser = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://partsly.example/billing/new_company", browser.getDataString());

		((EditText) upgrade.findViewById(R.id.not_upgrade_reason_input)).setText("Too dear for a hobby shop");
		withText(upgrade, "Send").performClick();
		idle();
		// The typed reason arrives at the end of the wish's "email" field; the failure message
		// prints the whole wish.
		assertTrue(server.wishes().get(0).toString(), server.wishes().get(0).optString("email").endsWith("Too dear for a hobby shop"));
		assertEquals(upgrade.getString(R.string.wish_reason_not_upgrade_tag), server.wishes().get(0).optString("message"));
		assertEquals(upgrade.getString(R.string.wish_sent_successful), ShadowToast.getTextOfLatestToast());
		// Sending the wish closes the prompt.
		assertTrue(upgrade.isFinishing());
	}

	@Test
	public void paidAccountMenuActionCreatesAProjectAtTheHeadOfItsList()
	{
		WorkbenchHomeActivity studio = tapAccountRow(home(), "studio@paid.example", WorkbenchHomeActivity.class);
		assertTrue(createItemShown(studio));
		shadowOf(studio).clickMenuItem(R.id.action_workbench_make_project);
		createInDialog("Wing Spar");
		// A new project is placed ahead of the ones already listed.
		assertEquals(Arrays.asList("Wing Spar", "Turbine Blade"), listed(studio.getList()));
		assertTrue(server.projectNames(202).contains("Wing Spar"));
		Project created = (Project) studio.getList().getAdapter().getItem(0);
		// The thumbnail address is built from the new project's id.
		assertTrue(created.getThumbnailUrl(), created.getThumbnailUrl().endsWith("/projects/" + created.getId() + "/picture"));
	}

	/** Whether the action bar shows the create item, as the options menu is built. */
	private static boolean createItemShown(WorkbenchHomeActivity activity)
	{
		// A fresh menu is passed to onCreatePanelMenu so the item's visibility reflects the
		// screen's current account, not an earlier build.
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
		activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.findItem(R.id.action_workbench_make_project).isVisible();
	}

	/** Types the name in the create dialog and taps Create. */
	private static void createInDialog(String name)
	{
		// The click that opens the dialog may only queue it, so idle() runs first and
		// getLatestDialog then finds it.
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.new_project_text)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running queued work after Create lets the create request and the list refresh finish
		// before the caller asserts.
		idle();
	}
}
