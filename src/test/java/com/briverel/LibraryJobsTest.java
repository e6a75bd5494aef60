/*
 * Drives the public library screens end to end through Robolectric, against the stub server that
 * JobTestSupport starts fresh for each test. Most tests sign in as DEV and reach a project's page
 * through openPopular, whose position indexes the Popular order Drone Frame, Gearbox Housing, Bike
 * Stem; on the server these are projects 302, 301 and 303. Data beyond the seeded set is made with
 * post, straight on the server, and the screen is then built again so it loads that data. Paging
 * runs through scrollToEnd, which drives the screen's own scroll listener.
 */
package com.briverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.briverel.activities.LibraryDetailActivity;
import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.MyLibraryProjectsHomeActivity;
import com.briverel.infrastructure.cache.ImageLoader;
import com.briverel.models.Project;
import com.briverel.views.adapters.LibraryGridAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The public library: browse, search, my public projects, a project's page, like, share.
 */
public class LibraryJobsTest extends JobTestSupport
{
	/**
	 * The seeded developer account. Its address is also the key that postAs uses to look up the
	 * live token on the server.
	 */
	static final String DEV = "dev-tester@mail.example";

	@Test
	public void browsePopularAndRecentPagesOnScroll() throws Exception
	{
		signIn(DEV, "YOUR_TEST_PASSWORD");
		LibraryHomeActivity home = Robolectric.buildActivity(LibraryHomeActivity.class).setup().get();
		// Background task results are posted to the main looper, so the grids hold no data until
		// idle runs.
		idle();
		AbsListView popular = (AbsListView) home.findViewById(R.id.library_popular_projects);
		AbsListView recent = (AbsListView) home.findViewById(R.id.library_recent_projects);
		// The same three seeded projects come in a different order in each tab, so the order of
		// both lists is checked.
		assertEquals(List.of("Drone Frame", "Gearbox Housing", "Bike Stem"), names(popular.getAdapter()));
		assertEquals(List.of("Bike Stem", "Drone Frame", "Gearbox Housing"), names(recent.getAdapter()));
		// The first Popular thumbnail must already be in the image cache under the grid's cell
		// size, with height passed before width.
		Project first = (Project) popular.getAdapter().getItem(0);
		assertNotNull(ImageLoader.getCachedImage(first.getThumbnailUrl(), LibraryGridAdapter.imageSize.height,
			LibraryGridAdapter.imageSize.width));

		addPublicProjects(24);
		// With 24 new public projects the first page is full, so the three seeded ones move to
		// page two. The screen is built again because the old one has already loaded its lists.
		home = Robolectric.buildActivity(LibraryHomeActivity.class).setup().get();
		idle();
		recent = (AbsListView) home.findViewById(R.id.library_recent_projects);
		assertEquals(24, recent.getAdapter().getCount());
		scrollToEnd(recent);
		// 24 on the first page plus 3 on the second gives 27. Gearbox Housing was last of the
		// seeded three in Recent order, so it lands at index 26.
		assertEquals(27, recent.getAdapter().getCount());
		assertEquals("Gearbox Housing", names(recent.getAdapter()).get(26));
		// The empty page after the last one leaves the grid, and no no-results view, on screen.
		scrollToEnd(recent);
		// The no-results view is taken as the last child of the search grid's parent.
		ViewGroup searchParent = (ViewGroup) home.findViewById(R.id.library_search_projects).getParent();
		assertEquals(View.GONE, searchParent.getChildAt(searchParent.getChildCount() - 1).getVisibility());
	}

	@Test
	public void myPublicProjectsOpenFromTheMenuAndPage() throws Exception
	{
		signIn(DEV, "YOUR_TEST_PASSWORD");
		LibraryHomeActivity home = Robolectric.buildActivity(LibraryHomeActivity.class).setup().get();
		idle();
		// The home item is clicked before the menu row. The intent that the row starts is kept and
		// reused to build the screen again later.
		shadowOf(home).clickMenuItem(android.R.id.home);
		home.findViewById(R.id.menu_library_recent).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MyLibraryProjectsHomeActivity.class.getName(), next.getComponent().getClassName());
		MyLibraryProjectsHomeActivity mine = Robolectric.buildActivity(MyLibraryProjectsHomeActivity.class, next).setup().get();
		idle();
		AbsListView list = (AbsListView) mine.findViewById(R.id.my_library_projects_list);
		// Of the seeded projects, only Gearbox Housing is one of DEV's public projects.
		assertEquals(List.of("Gearbox Housing"), names(list.getAdapter()));

		addPublicProjects(24);
		mine = Robolectric.buildActivity(MyLibraryProjectsHomeActivity.class, next).setup().get();
		idle();
		list = (AbsListView) mine.findViewById(R.id.my_library_projects_list);
		assertEquals(24, list.getAdapter().getCount());
		scrollToEnd(list);
		// 24 new projects fill page one, so Gearbox Housing is alone on page two: 25 in all, with
		// it at index 24.
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("Gearbox Housing", names(list.getAdapter()).get(24));
	}

	@Test
	public void searchShowsResultsOrNoneAndCloseReturnsToTabs() throws Exception
	{
		signIn(DEV, "YOUR_TEST_PASSWORD");
		LibraryHomeActivity home = Robolectric.buildActivity(LibraryHomeActivity.class).setup().get();
		idle();
		com.actionbarsherlock.widget.SearchView search = searchView(home);
		// The second argument submits the query. A submit hides the tab host and shows the search
		// grid's parent.
		search.setQuery("casting", true);
		idle();
		View results = (View) home.findViewById(R.id.library_search_projects).getParent();
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.library_tabhost).getVisibility());
		AbsListView grid = (AbsListView) home.findViewById(R.id.library_search_projects);
		assertEquals(List.of("Gearbox Housing"), names(grid.getAdapter()));
		// When a query has hits, the no-results text must not show. After a query with no hits, it
		// must.
		assertFalse(shownTexts(home).contains(home.getString(R.string.no_search_results)));

		search.setQuery("titanium", true);
		idle();
		assertTrue(shownTexts(home).contains(home.getString(R.string.no_search_results)));

		// Clicked twice: a close click with text in the field only clears the text, and a click on
		// the empty field closes the search.
		search.findViewById(com.actionbarsherlock.R.id.abs__search_close_btn).performClick();
		search.findViewById(com.actionbarsherlock.R.id.abs__search_close_btn).performClick();
		idle();
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.library_tabhost).getVisibility());
		AbsListView popular = (AbsListView) home.findViewById(R.id.library_popular_projects);
		// After the search closes, the Popular grid still holds the seeded order.
		assertEquals(List.of("Drone Frame", "Gearbox Housing", "Bike Stem"), names(popular.getAdapter()));
	}

	@Test
	public void projectPageShowsOwnerCountsTagsImagesAndFiles() throws Exception
	{
		LibraryDetailActivity detail = openGearbox();
		List<String> texts = shownTexts(detail);
		assertTrue(texts.toString(), texts.containsAll(List.of("Dev Tester", "Cast housing for a two-stage gearbox.", "gearbox",
			"casting", "Mechanical")));
		// Gearbox Housing is seeded with 2 likes and 4 comments. The feed title puts two spaces
		// before the bracketed count.
		assertEquals("2", text(detail, R.id.share_bar_like_text));
		assertEquals("4", text(detail, R.id.share_bar_comment_text));
		assertEquals("Comments  (4)", text(detail, R.id.comments_feed_title));
		assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.details_user_photo)).getDrawable());
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.library_image_scrollview_layout)).getChildCount());
		// The files tab: the root folder's subfolders and files.
		assertTrue(texts.toString(), texts.containsAll(List.of("Renders", "Docs", "housing.step")));
	}

	/** Drone Frame already holds Dev's like: it opens liked, a tap unlikes it, a second tap likes it again. */
	@Test
	public void likedProjectOpensLikedThenUnlikeAndLikeChangeIconCountAndServer() throws Exception
	{
		LibraryDetailActivity detail = openPopular(0);
		View like = detail.findViewById(R.id.share_bar_like);
		android.widget.ImageView icon = (android.widget.ImageView) detail.findViewById(R.id.share_bar_like_icon);
		assertEquals("3", text(detail, R.id.share_bar_like_text));
		assertEquals(R.drawable.icon_like_active, shadowOf(icon.getDrawable()).getCreatedFromResId());
		like.performClick();
		idle();
		// likesCount reads the server's own count, so this checks that the unlike reached the
		// server and did not only change the screen.
		assertEquals(2, server.likesCount(302));
		assertEquals("2", text(detail, R.id.share_bar_like_text));
		assertEquals(R.drawable.icon_like, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The like control must be enabled again after the round trip, or the second tap would be
		// ignored.
		assertTrue(like.isEnabled());
		like.performClick();
		idle();
		assertEquals(3, server.likesCount(302));
		assertEquals("3", text(detail, R.id.share_bar_like_text));
		assertEquals(R.drawable.icon_like_active, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareSendsTheProjectLinkThroughAChooser() throws Exception
	{
		LibraryDetailActivity detail = openGearbox();
		detail.findViewById(R.id.share_bar_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the server URL, then /web/projects/, then the project id 301.
		assertEquals(server.url() + "/web/projects/301", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void commentsTabListsAndPagesAndTheShareBarOpensIt() throws Exception
	{
		LibraryDetailActivity detail = openGearbox();
		AbsListView list = commentList(detail);
		// The list holds one comment while the share bar reads 4.
		assertEquals(List.of("Nice fillets on the flange."), comments(list));
		detail.findViewById(R.id.share_bar_comment).performClick();
		// Tab index 1 of the detail tab host is the comments tab.
		assertEquals(1, ((android.widget.TabHost) detail.findViewById(R.id.library_detail_tabhost)).getCurrentTab());

		for (int i = 0; i < 12; i++)
			post("/api/v3/private/projects/301/comments", new JSONObject().put("message",
				"[{\"type\":\"text\",\"value\":\"Note " + i + "\"}]"));
		detail = openGearbox();
		list = commentList(detail);
		// 12 new comments fill a page of 12 and push the seeded comment onto page two. Scrolling
		// to the end then gives 13, with it last at index 12.
		assertEquals(12, list.getAdapter().getCount());
		scrollToEnd(list);
		assertEquals(13, list.getAdapter().getCount());
		assertEquals("Nice fillets on the flange.", comments(list).get(12));
	}

	@Test
	public void addCommentPostsAndShowsItCancelAndEmptyPostNothing() throws Exception
	{
		LibraryDetailActivity detail = openGearbox();
		// The server's count of top-level comments on 301 before this test posts anything.
		int before = server.comments(301).length();
		View header = (View) detail.findViewById(R.id.comments_feed_title).getParent();
		((android.view.ViewGroup) header).getChildAt(1).performClick();
		// AddCommentActivity is started for a result, so its intent is read from the for-result
		// queue.
		Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(301, open.getIntExtra("project_id", 0));

		Activity add = Robolectric.buildActivity(com.briverel.activities.AddCommentActivity.class, open).setup().get();
		add.findViewById(R.id.submitButton).performClick();
		idle();
		// Submitting an empty field posts nothing and keeps the activity open.
		assertFalse(add.isFinishing());
		assertEquals(before, server.comments(301).length());

		((android.widget.EditText) add.findViewById(R.id.add_comment_text)).setText("Ribs would stiffen it.");
		add.findViewById(R.id.submitButton).performClick();
		idle();
		assertTrue(add.isFinishing());
		assertEquals(before + 1, server.comments(301).length());
		// The new comment sits at index before, the end of the server's array, and its author is
		// the signed-in member.
		assertEquals("Dev Tester", server.comments(301).getJSONObject(before).getJSONObject("author").getString("name"));
		assertEquals(5, shadowOf(add).getResultCode());
		// Result code 5 carries the posted comment back. receiveResult hands that intent to the
		// detail screen, which must add the comment and raise both counts from 4 to 5.
		shadowOf(detail).receiveResult(open, 5, shadowOf(add).getResultIntent());
		idle();
		assertTrue(comments(commentList(detail)).contains("Ribs would stiffen it."));
		assertEquals("Comments  (5)", text(detail, R.id.comments_feed_title));
		assertEquals("5", text(detail, R.id.share_bar_comment_text));

		add = Robolectric.buildActivity(com.briverel.activities.AddCommentActivity.class, open).setup().get();
		((android.widget.EditText) add.findViewById(R.id.add_comment_text)).setText("Never mind.");
		add.findViewById(R.id.cancelButton).performClick();
		idle();
		assertTrue(add.isFinishing());
		// Cancel finishes with result code 4 and leaves the server's comments unchanged.
		assertEquals(4, shadowOf(add).getResultCode());
		assertEquals(before + 1, server.comments(301).length());
	}

	@Test
	public void replyPostsUnderItsParentComment() throws Exception
	{
		signIn(DEV, "YOUR_TEST_PASSWORD");
		// The extras the reply buttons of the event feed and the file comment list put.
		Intent reply = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
			com.briverel.activities.AddCommentActivity.class).putExtra("project_id", 301).putExtra("parent_comment_id", 601)
			.putExtra("parent_file_id", 0).putExtra("project_name", "Gearbox Housing");
		Activity add = Robolectric.buildActivity(com.briverel.activities.AddCommentActivity.class, reply).setup().get();
		((android.widget.EditText) add.findViewById(R.id.add_comment_text)).setText("Agreed, 3 mm.");
		add.findViewById(R.id.submitButton).performClick();
		idle();
		assertEquals(5, shadowOf(add).getResultCode());
		// Comment 601 is the first thread on the server. The reply is appended to the end of its
		// comments array, and the text is in the first part of the reply's message.
		JSONObject thread = server.comments(301).getJSONObject(0);
		assertEquals(601, thread.getInt("id"));
		org.json.JSONArray replies = thread.getJSONArray("comments");
		assertEquals("Agreed, 3 mm.", replies.getJSONObject(replies.length() - 1).getJSONArray("message").getJSONObject(0)
			.getString("value"));
	}

	@Test
	public void imagesInTheRootShowAndAProjectWithoutCommentsOffersToAddOne() throws Exception
	{
		LibraryDetailActivity drone = openPopular(0);
		// Drone Frame's page shows exactly one image in its image strip.
		assertEquals(1, ((android.view.ViewGroup) drone.findViewById(R.id.library_image_scrollview_layout)).getChildCount());

		LibraryDetailActivity stem = openPopular(2);
		// Bike Stem has no comments, so its page shows the missing view and a no-events layout
		// that can be tapped.
		assertEquals(View.VISIBLE, stem.findViewById(R.id.missing).getVisibility());
		assertEquals("Comments  (0)", text(stem, R.id.comments_feed_title));
		View none = stem.findViewById(R.id.events_feed_no_events_layout);
		assertEquals(View.VISIBLE, none.getVisibility());
		none.performClick();
		Intent open = shadowOf(stem).getNextStartedActivityForResult().intent;
		assertEquals(303, open.getIntExtra("project_id", 0));
		// The default of -1 tells an absent extra apart from 0, so this checks that the tap asks
		// for a top-level comment on 303.
		assertEquals(0, open.getIntExtra("parent_comment_id", -1));
	}

	@Test
	public void aRejectedLikeShowsTheFailureAndChangesNothing() throws Exception
	{
		LibraryDetailActivity detail = openGearbox();
		// Invalidating DEV's token on the server makes the app's next request fail while the
		// screen still looks signed in.
		assertEquals(200, postAs(DEV, "/oauth/invalidate", null));
		detail.findViewById(R.id.share_bar_like).performClick();
		idle();
		// After a rejected like, both the server count and the shown count stay at 2.
		assertEquals(2, server.likesCount(301));
		assertEquals("2", text(detail, R.id.share_bar_like_text));
		android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(detail.getString(R.string.post_like_failure_message),
			((android.widget.TextView) alert.findViewById(R.id.alert_dialog_text)).getText().toString());
	}

	// ---- helpers ----

	static AbsListView commentList(LibraryDetailActivity detail)
	{
		// The comment list is the android.R.id.list view inside the comments feed layout.
		return (AbsListView) detail.findViewById(R.id.comments_feed_layout).findViewById(android.R.id.list);
	}

	static List<String> comments(AbsListView list)
	{
		List<String> texts = new ArrayList<String>();
		// With a null adapter the loop never runs, and the result is an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			texts.add(((com.briverel.models.Comment) list.getAdapter().getItem(i)).getFullText());
		return texts;
	}

	/** Signs in, opens the library and taps Gearbox Housing in the Popular grid. */
	LibraryDetailActivity openGearbox() throws Exception
	{
		// Position 1 of the Popular order is Gearbox Housing.
		return openPopular(1);
	}

	/** Signs in, opens the library and taps a project in the Popular grid (Drone Frame, Gearbox Housing, Bike Stem). */
	LibraryDetailActivity openPopular(int position) throws Exception
	{
		signIn(DEV, "YOUR_TEST_PASSWORD");
		LibraryHomeActivity home = Robolectric.buildActivity(LibraryHomeActivity.class).setup().get();
		idle();
		AbsListView popular = (AbsListView) home.findViewById(R.id.library_popular_projects);
		shadowOf(popular).performItemClick(position);
		Intent next = shadowOf(home).getNextStartedActivity();
		// The detail screen is built from the intent that the grid tap started, then idle lets its
		// loads land.
		LibraryDetailActivity detail = Robolectric.buildActivity(LibraryDetailActivity.class, next).setup().get();
		idle();
		return detail;
	}

	static String text(Activity activity, int id)
	{
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static com.actionbarsherlock.widget.SearchView searchView(LibraryHomeActivity home) throws Exception
	{
		// searchView is a declared field of the activity that the test has no getter for, so it is
		// read by reflection.
		java.lang.reflect.Field field = LibraryHomeActivity.class.getDeclaredField("searchView");
		field.setAccessible(true);
		return (com.actionbarsherlock.widget.SearchView) field.get(home);
	}

	static List<String> names(ListAdapter adapter)
	{
		List<String> names = new ArrayList<String>();
		// With a null adapter the result is an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			names.add(((Project) adapter.getItem(i)).getName());
		}
		return names;
	}

	/** Scrolls as a finger does until the last item shows, then delivers the next page. */
	static void scrollToEnd(AbsListView list)
	{
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		// The listeners page only while scrolling is set, so a touch-scroll state must come first.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		int count = list.getAdapter().getCount();
		// With first 0 and visible equal to total, for example 0 + 24 == 24, the listener's
		// end-of-list check passes. idle then delivers the next page.
		listener.onScroll(list, 0, count, count);
		idle();
	}

	/** Public projects of the signed-in developer, made straight on the server. */
	void addPublicProjects(int n) throws Exception
	{
		// Makes public projects named Bracket 0 to Bracket n-1. Each post must return 200, or the
		// helper fails.
		for (int i = 0; i < n; i++)
			post("/api/v3/private/projects", new JSONObject().put("name", "Bracket " + i).put("visibility", "public")
				.put("account_id", 202));
	}

	void post(String path, JSONObject body) throws Exception
	{
		// Any status other than 200 fails the calling test here, before its own assertions run.
		assertEquals(200, postAs(DEV, path, body.toString()));
	}
}
