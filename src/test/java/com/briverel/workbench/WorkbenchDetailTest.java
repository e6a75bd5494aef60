/*
 * Walks to project pages the way a user does, through the account menu's All projects list and a
 * tap on a project row, then checks what the detail screen shows. Helpers read the file tree
 * fragment's list and the back bar's label, and gather the visible texts of a feed row by walking
 * its views. The tests cover the page header, going into a folder and back out, the events feed
 * with its threads, snapshots and member rows and its paging on scroll, a snapshot's list of
 * changes, an empty project, and a member without upload rights.
 */
package com.briverel.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.briverel.R;
import com.briverel.activities.SnapshotsActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.activities.WorkbenchHomeActivity;
import com.briverel.models.ActivityItem;
import com.briverel.models.EventCategory;
import com.briverel.models.FileNode;
import com.briverel.models.Snapshot;
import com.briverel.models.SnapshotChange;
import com.briverel.api.SessionStore;
import com.briverel.infrastructure.http.OAuthSigner;
import com.briverel.models.Project;
import com.briverel.views.fragments.FileTreeFragment;
import com.briverel.views.fragments.WorkbenchEventsFragment;
import com.briverel.views.util.WeakTargetDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs: a private project's page, its file tree, its events feed and a snapshot's changes. */
public class WorkbenchDetailTest extends WorkbenchTestBase
{
	/** Menu "All projects", then a tap on the project's row. */
	private WorkbenchDetailActivity open(String name)
	{
		// tapAccountRow opens the All projects screen. The project is found by its position among
		// the listed names and clicked with a real row view and the adapter's item id.
		WorkbenchHomeActivity all = tapAccountRow(home(), "All projects", WorkbenchHomeActivity.class);
		ListView list = all.getList();
		int position = listed(list).indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return follow(all, WorkbenchDetailActivity.class);
	}

	private static FileTreeFragment fileTree(WorkbenchDetailActivity detail)
	{
		return (FileTreeFragment) detail.getSupportFragmentManager().findFragmentById(R.id.workbench_file_tree);
	}

	private static List<String> treeNames(WorkbenchDetailActivity detail)
	{
		List<String> names = new ArrayList<String>();
		ListView list = fileTree(detail).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((FileNode) list.getAdapter().getItem(i)).getName());
		return names;
	}

	private static void tapInTree(WorkbenchDetailActivity detail, String name)
	{
		ListView list = fileTree(detail).getListView();
		// The row is found by name among the tree's current names; indexOf gives -1 for a name not
		// shown.
		int position = treeNames(detail).indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static String backBar(Activity detail)
	{
		// The back bar is a button whose text names the folder on show, or the project's name at
		// the root.
		return ((android.widget.Button) detail.findViewById(R.id.file_tree_toolbar_back)).getText().toString();
	}

	@Test
	public void privateProjectPageShowsTitlePhotoDateUploadButtonEventsAndFileTree()
	{
		WorkbenchDetailActivity detail = open("Pump Assembly");
		// The title has two leading spaces before the project's name.
		assertEquals("  Pump Assembly", detail.getSupportActionBar().getTitle());
		android.graphics.drawable.Drawable photo = ((android.widget.ImageView) detail.findViewById(R.id.details_project_photo)).getDrawable();
		assertTrue(photo instanceof android.graphics.drawable.BitmapDrawable && !(photo instanceof WeakTargetDrawable));
		String created = ((android.widget.TextView) detail.findViewById(R.id.workbench_created_at)).getText().toString();
		assertTrue(created, created.contains("2014"));
		assertTrue(shown(detail.findViewById(R.id.file_tree_toolbar_action_button)));
		// At the root, the CAD folder comes before the two files, in this order.
		assertEquals(Arrays.asList("CAD", "pump.png", "readme.txt"), treeNames(detail));
		assertTrue(shown(detail.findViewById(R.id.workbench_events_feed)));
	}

	@Test
	public void fileTreeEntersAFolderAndWalksUpByTheBackBarAndBack()
	{
		WorkbenchDetailActivity detail = open("Pump Assembly");
		tapInTree(detail, "CAD");
		assertEquals("CAD", backBar(detail));
		assertEquals("CAD", detail.getCurrentFolder().getName());
		assertEquals(Arrays.asList("pump.step"), treeNames(detail));

		detail.findViewById(R.id.file_tree_toolbar_back).performClick();
		idle();
		assertEquals("Pump Assembly", backBar(detail));
		assertEquals(Arrays.asList("CAD", "pump.png", "readme.txt"), treeNames(detail));

		// Inside a folder, onBackPressed only goes up one level and leaves the activity open. Only
		// the next press, at the root, finishes it.
		tapInTree(detail, "CAD");
		detail.onBackPressed();
		idle();
		assertEquals("Pump Assembly", backBar(detail));
		assertEquals(Arrays.asList("CAD", "pump.png", "readme.txt"), treeNames(detail));
		assertFalse(detail.isFinishing());
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
	}

	/** The events feed's list and, per row, the texts it shows. */
	private static ListView feed(WorkbenchDetailActivity detail)
	{
		return ((WorkbenchEventsFragment) detail.getSupportFragmentManager().findFragmentById(R.id.workbench_events_feed)).getListView();
	}

	private static View row(ListView feed, String text)
	{
		for (int i = 0; i < feed.getAdapter().getCount(); i++)
		{
			// Each row is built fresh with no recycled view, so a test can click buttons on it and
			// read its texts again from that same view.
			View row = feed.getAdapter().getView(i, null, feed);
			if (texts(row).contains(text))
				return row;
		}
		throw new AssertionError("no feed row shows " + text);
	}

	private static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<String>();
		// A view that is not visible adds nothing, and neither does anything under it, so only
		// text a user could see is collected. Empty TextViews are skipped as well.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		// The loop condition also guards the cast, so a view that is not a ViewGroup adds only its
		// own text.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** Another member's reply, posted straight to the server as their app would. */
	private void reply(String email, String password, int projectId, int parentId, String text) throws Exception
	{
		new com.briverel.api.AuthService().signIn(email, password);
		// The body is a message with one text part and parent_id set, so the reply joins that
		// comment's thread. The server must answer 200.
		assertEquals(200, postAs(email, "/api/v3/private/projects/" + projectId + "/comments",
				"{\"message\":[{\"type\":\"text\",\"value\":\"" + text + "\"}],\"parent_id\":" + parentId + "}"));
	}

	@Test
	public void eventsFeedShowsCommentThreadsSnapshotsAndMembersAddedAndPagesOnScroll() throws Exception
	{
		// Another member replies to comment 611. The signer and the stored user are then reset so
		// that sign-in does not carry over into the app.
		reply("rosa.lind@mail.example", "rosa-stub-pass", 304, 611, "Looks better now.");
		OAuthSigner.reset();
		SessionStore.clearUser();
		WorkbenchDetailActivity detail = open("Pump Assembly");
		ListView feed = feed(detail);

		View thread = row(feed, "Volute looks tight.");
		// The thread row shows the View all comments (3) link and the newest reply, but not the
		// earlier reply until the link is pressed. The same row view then shows it.
		assertTrue(texts(thread).toString(), texts(thread).containsAll(Arrays.asList("View all comments (3)", "Looks better now.")));
		assertFalse(texts(thread).contains("Widening it."));
		thread.findViewById(R.id.event_feed_see_more_comments_button).performClick();
		assertTrue(texts(thread).contains("Widening it."));

		View snapshot = row(feed, "Volute widened");
		// The snapshot row lists three changed files and a Show all files (4) link. The fourth
		// file, volute-old.step, appears only on the snapshot screen.
		assertTrue(texts(snapshot).containsAll(Arrays.asList("pump.png", "pump.step", "readme.txt", "Show all files (4)")));
		assertTrue(texts(row(feed, "Impeller update")).containsAll(Arrays.asList("pump.step", "readme.txt")));
		// The member-added row's header text ends in a colon and a space, and the member's name is
		// shown in its own view.
		View added = row(feed, "New editor: ");
		assertTrue(texts(added).contains("Rosa Lind"));
		// Reused for a snapshot, the row drops the member's date line.
		for (int i = 0; i < feed.getAdapter().getCount(); i++)
			if (((ActivityItem) feed.getAdapter().getItem(i)).getCategory() == EventCategory.SNAPSHOT)
				assertFalse(shown(feed.getAdapter().getView(i, added, feed).findViewById(R.id.project_event_header_date)));

		// The scroll listener is driven by hand: a touch scroll, then a scroll showing every row
		// from position 0, then idle. The row count must stay the same, and neither the no-events
		// layout nor an alert may appear.
		int rows = feed.getAdapter().getCount();
		AbsListView.OnScrollListener scroll = shadowOf(feed).getOnScrollListener();
		scroll.onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(feed, 0, rows, rows);
		scroll.onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		assertEquals(rows, feed.getAdapter().getCount());
		assertFalse(shown(detail.findViewById(R.id.workbench_events_feed_no_events_layout)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void snapshotSeeMoreListsItsChangesAndBackReturnsToTheProject()
	{
		WorkbenchDetailActivity detail = open("Pump Assembly");
		// The snapshot's see-more button starts SnapshotsActivity. Its header shows the author and
		// the snapshot's name, with the date in the text right after the name.
		row(feed(detail), "Volute widened").findViewById(R.id.snapshot_see_more_button).performClick();
		idle();
		SnapshotsActivity snapshots = follow(detail, SnapshotsActivity.class);
		List<String> shown = shownTexts(snapshots);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Dev Tester", "Volute widened")));
		assertTrue(shown.toString(), shown.get(shown.indexOf("Volute widened") + 1).contains("2014"));
		List<String> changed = new ArrayList<String>();
		ListView list = (ListView) snapshots.findViewById(R.id.snapshot_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			changed.add(((SnapshotChange) list.getAdapter().getItem(i)).getFile().getName());
		// All four changed files are listed, including volute-old.step, which the feed row left
		// out.
		assertEquals(Arrays.asList("pump.png", "pump.step", "readme.txt", "volute-old.step"), changed);

		snapshots.findViewById(R.id.snapshot_toolbar_back).performClick();
		// The back button finishes the screen without starting another one, so the project page is
		// shown again.
		assertTrue(snapshots.isFinishing());
		assertNull(shadowOf(snapshots).getNextStartedActivity());
	}

	@Test
	public void emptyProjectShowsFileHelpAndNoEventsViewNotTheLoadError()
	{
		// Enterprise Rig has neither files nor events. Both empty-state layouts must show, and no
		// alert may appear.
		WorkbenchDetailActivity detail = open("Enterprise Rig");
		assertTrue(shown(detail.findViewById(R.id.file_tree_no_files_layout)));
		assertTrue(shown(detail.findViewById(R.id.workbench_events_feed_no_events_layout)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void viewerGetsNoUploadButton()
	{
		// The activity is built straight from an intent whose Project holds only an id and a name.
		// The tree still lists project 301's three root entries, while the action button stays
		// hidden for this member.
		signIn("omar.feld@mail.example", "omar-stub-pass");
		Project project = new Project();
		project.setId(301);
		project.setName("Gearbox Housing");
		WorkbenchDetailActivity detail = Robolectric.buildActivity(WorkbenchDetailActivity.class,
			new Intent().putExtra("com.briverel.models.project", project)).setup().get();
		idle();
		assertEquals(Arrays.asList("Renders", "Docs", "housing.step"), treeNames(detail));
		assertFalse(shown(detail.findViewById(R.id.file_tree_toolbar_action_button)));
	}
}
