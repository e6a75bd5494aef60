package com.briverel.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.briverel.R;
import com.briverel.activities.SnapshotsActivity;
import com.briverel.activities.WorkbenchDetailActivity;
import com.briverel.activities.WorkbenchHomeActivity;
import com.briverel.models.FileNode;
import com.briverel.models.Snapshot;
import com.briverel.models.SnapshotChange;
import com.briverel.views.fragments.FileTreeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs: a private project's page, its file tree, its events feed and a snapshot's changes. */
public class WorkbenchDetailTest extends WorkbenchTestBase
{
	/** Menu "All projects", then a tap on the project's row. */
	private WorkbenchDetailActivity open(String name)
	{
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
		int position = treeNames(detail).indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static String backBar(Activity detail)
	{
		return ((android.widget.Button) detail.findViewById(R.id.file_tree_toolbar_back)).getText().toString();
	}

	@Test
	public void privateProjectPageShowsTitlePhotoDateUploadButtonEventsAndFileTree()
	{
		WorkbenchDetailActivity detail = open("Pump Assembly");
		assertEquals("  Pump Assembly", detail.getSupportActionBar().getTitle());
		assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.details_project_photo)).getDrawable());
		String created = ((android.widget.TextView) detail.findViewById(R.id.workbench_created_at)).getText().toString();
		assertTrue(created, created.contains("2014"));
		assertTrue(shown(detail.findViewById(R.id.file_tree_toolbar_action_button)));
		assertEquals(Arrays.asList("CAD", "pump.png", "readme.txt"), treeNames(detail));
		assertTrue(shown(detail.findViewById(R.id.workbench_events_feed)));
		System.out.println(shownTexts(detail));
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

		tapInTree(detail, "CAD");
		detail.onBackPressed();
		idle();
		assertEquals("Pump Assembly", backBar(detail));
		assertEquals(Arrays.asList("CAD", "pump.png", "readme.txt"), treeNames(detail));
		assertFalse(detail.isFinishing());
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
	}
}
