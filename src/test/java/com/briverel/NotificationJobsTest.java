/*
 * Feeds push messages into the app the way the platform delivers them, as a RECEIVE broadcast to
 * the app's registered receiver. It then reads the resulting notifications from the shadow
 * notification manager. Each message type lands under its own tray id, with a content intent that
 * opens a given screen and passes the matching model as a parcelable extra. Other tests call the
 * notification dispatcher directly, or open notification links in NotificationActivity and check
 * which screen it starts. All checks run against the stub server's sample projects, files,
 * comments and snapshots.
 */
package com.briverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.briverel.activities.FileCommentsActivity;
import com.briverel.activities.ImageViewActivity;
import com.briverel.activities.LibraryDetailActivity;
import com.briverel.activities.LibraryHomeActivity;
import com.briverel.activities.NotificationActivity;
import com.briverel.activities.SignInActivity;
import com.briverel.activities.SnapshotsActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.api.NotificationDispatcher;
import com.briverel.models.FileDetails;
import com.briverel.models.Project;
import com.briverel.models.Snapshot;
import com.briverel.models.notification.ProjectNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push messages through the app's GCM receiver to the tray, and notification links. */
public class NotificationJobsTest extends JobTestSupport
{
	/**
	 * The Robolectric application; the broadcasts, the notification manager and the strings all
	 * come from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers a push as GCM does: the RECEIVE broadcast to the manifest's receiver. */
	private void push(String... keysAndValues)
	{
		// The category is the app package. Extras follow as key-value pairs, each even index a key
		// and the next its value, so an odd count throws out of bounds.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.briverel");
		for (int i = 0; i < keysAndValues.length; i += 2)
			intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
		// Granted before sending, so a receiver that requires its sender to hold this permission
		// still gets the broadcast.
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		app.sendBroadcast(intent);
		// Idling lets the receiver's work post to the tray before the caller checks.
		idle();
	}

	private Notification tray(int id)
	{
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null when nothing is posted under that id, which the no-tray asserts rely on.
		return shadowOf(manager).getNotification(id);
	}

	private static Intent opens(Notification notification)
	{
		// The intent saved inside the content PendingIntent, which is what a tap would start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	private static String text(Notification notification)
	{
		// Fails with a null pointer on a notification that has no body text.
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void pushCommentAndSnapshotReachTheTray()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");

		// A project comment goes under id 102 and opens library detail with project 301; the body
		// is the author name, a colon and the comment text.
		push("type", "project_comment", "project", "301", "comment", "601");
		Notification comment = tray(102);
		assertEquals("Rosa Lind: Nice fillets on the flange.", text(comment));
		assertEquals(LibraryDetailActivity.class.getName(), opens(comment).getComponent().getClassName());
		assertEquals(301, ((Project) opens(comment).getParcelableExtra("com.briverel.models.project")).getId());

		// The type given in upper case still reaches the tray, under id 101, and opens the
		// comments of file 501.
		push("type", "FILE_COMMENT", "project", "301", "file", "501", "comment", "603");
		Notification fileComment = tray(101);
		assertEquals("Omar Feld: Is this the final colour?", text(fileComment));
		assertEquals(FileCommentsActivity.class.getName(), opens(fileComment).getComponent().getClassName());
		assertEquals(501, ((FileDetails) opens(fileComment).getParcelableExtra("com.briverel.models.file")).getId());

		// A snapshot goes under id 103 and opens the snapshots screen for snapshot 701; the body
		// is passed as the assert message, so a mismatch shows the actual text.
		push("type", "snapshot_created", "project", "301", "result_id", "701");
		Notification snapshot = tray(103);
		assertTrue(text(snapshot), text(snapshot).startsWith("Dev Tester: added "));
		Intent snapshotIntent = opens(snapshot);
		assertEquals(SnapshotsActivity.class.getName(), snapshotIntent.getComponent().getClassName());
		assertEquals(701, ((Snapshot) snapshotIntent.getParcelableExtra("com.briverel.models.snapshot")).getId());
	}

	@Test
	public void processedFileGoesToTrayOrToItsOpenViewer()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");

		// A finished processing step for a file the user is not viewing goes to the tray under id
		// 105 and opens the image viewer.
		push("type", "process_rendering", "project", "301", "file", "501");
		Notification processed = tray(105);
		assertEquals(app.getString(R.string.notification_image_processed_title),
				processed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent viewerIntent = opens(processed);
		assertEquals(ImageViewActivity.class.getName(), viewerIntent.getComponent().getClassName());

		// The viewer it opens is showing that file: the next message for it is broadcast to the viewer.
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, viewerIntent).setup().get();
		// The adapter is kept for comparison after the next push, and the tray is then cleared, so
		// a null at id 105 afterwards can only come from that push.
		PagerAdapter before = ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		push("type", "process_conversion", "project", "301", "file", "501");
		// This time nothing is posted and the pager holds a new adapter, so the open viewer
		// reloaded instead.
		assertNull(tray(105));
		assertNotSame(before, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter());
	}

	@Test
	public void projectNotificationFromContextOpensWorkbenchForPrivateProject()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
		// The dispatcher is called directly rather than through a broadcast; project 999 is
		// unknown to the server, so nothing is posted.
		NotificationDispatcher.deliver(app, new ProjectNotification(999));
		idle();
		assertNull(tray(105));
		// Project 304 is posted under the same id 105 and opens workbench detail, while project
		// 301 opens library detail.
		NotificationDispatcher.deliver(app, new ProjectNotification(304));
		idle();

		Intent intent = opens(tray(105));
		assertEquals(WorkbenchDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Pump Assembly", ((Project) intent.getParcelableExtra("com.briverel.models.project")).getName());
	}

	@Test
	public void unknownPushTypeShowsNothing()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");
		// A type the app does not handle posts nothing, under any id.
		push("type", "account_deleted", "project", "301");

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	private Intent openLink(String query)
	{
		// Wraps the query in a VIEW intent for the notifications page and returns the screen
		// NotificationActivity then starts, or null if it started none.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://modelhub.example/notifications?" + query));
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, view).setup().get();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertOpens(Class<? extends Activity> screen, Intent intent)
	{
		// Compares only the class name of the started component.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void notificationLinksOpenTheirScreens()
	{
		signIn("dev-tester@mail.example", "YOUR_TEST_PASSWORD");

		// A bare project parameter opens workbench detail for project 304.
		Intent project = openLink("project=304");
		assertOpens(WorkbenchDetailActivity.class, project);
		assertEquals(304, ((Project) project.getParcelableExtra("com.briverel.models.project")).getId());

		// A comment on project 301 opens library detail.
		assertOpens(LibraryDetailActivity.class, openLink("recipient=project&result=comment&recipient_id=301&result_id=601&event=added"));
		// The same link for unknown project 999 falls back to library home, and the latest dialog,
		// which must exist here, is no longer showing.
		assertOpens(LibraryHomeActivity.class, openLink("recipient=project&result=comment&recipient_id=999&result_id=601&event=added"));
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

		// A file comment opens the file comments screen, with the file parcel for file 501.
		Intent fileComment = openLink("project=301&recipient=file&result=comment&recipient_id=501&result_id=603&event=added");
		assertOpens(FileCommentsActivity.class, fileComment);
		assertEquals("housing.png", ((FileDetails) fileComment.getParcelableExtra("com.briverel.models.file")).getName());

		// A snapshot opens the snapshots screen.
		Intent snapshot = openLink("project=301&recipient=project&result=snapshot&recipient_id=301&result_id=701&event=added");
		assertOpens(SnapshotsActivity.class, snapshot);
		assertEquals(701, ((Snapshot) snapshot.getParcelableExtra("com.briverel.models.snapshot")).getId());

		// A team invite is not handled in the app: it starts a chooser whose wrapped VIEW intent
		// carries the original link unchanged.
		Intent chooser = openLink("recipient=team&result=invite&recipient_id=31&result_id=9");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://modelhub.example/notifications?recipient=team&result=invite&recipient_id=31&result_id=9", link.getDataString());
	}

	@Test
	public void signedOutLinkSignsInFirstThenOpens()
	{
		// There is no signIn call, so the activity starts out signed out.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://modelhub.example/notifications?project=301"));
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, view).setup().get();

		// With no session it first starts the sign-in screen.
		Intent signInIntent = shadowOf(activity).getNextStartedActivity();
		assertOpens(SignInActivity.class, signInIntent);
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
		((EditText) signIn.findViewById(R.id.usernameField)).setText("rosa.lind@mail.example");
		((EditText) signIn.findViewById(R.id.passwordField)).setText("rosa-stub-pass");
		// After a successful sign-in that screen finishes without starting any screen itself,
		// which leaves the next step to the link activity.
		signIn.findViewById(R.id.signInButton).performClick();
		idle();
		assertTrue(signIn.isFinishing());
		assertNull(shadowOf(signIn).getNextStartedActivity());

		// receiveResult finds the request by the sign-in intent, so sign-in must have been started
		// for a result; even a canceled result with no data leads on to library detail.
		shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_CANCELED, null);
		idle();
		assertOpens(LibraryDetailActivity.class, shadowOf(activity).getNextStartedActivity());
	}
}
