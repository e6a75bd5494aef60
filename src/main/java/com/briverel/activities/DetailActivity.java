/*
 * Holds the Project for a detail screen, taken from a parcelable extra, and tracks the folder the
 * user has browsed to in the file tree. FileTreeFragment reports selections through
 * onItemSelected. The back key walks up that folder chain one level at a time, popping one
 * fragment back-stack entry per level, and the activity finishes once no level is left. onCreate
 * sets no layout; setupTabs adds a file tree tab whose fragment goes into the workbench_file_tree
 * container.
 */
package com.briverel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.briverel.R;
import com.briverel.infrastructure.cache.FileCache;
import com.briverel.models.Folder;
import com.briverel.models.Project;
import com.briverel.models.User;
import com.briverel.views.FileBrowserListener;
import com.briverel.views.fragments.FileTreeFragment;

public class DetailActivity extends HomeActivity implements FileBrowserListener {

	private Project project;
	private User user;
	private Folder currentFolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The extra is required: a missing bundle or project throws here, before the cache trim
		// runs.
		project = (Project) bundle.getParcelable("com.briverel.models.project");
		user = project.getOwner();
		FileCache.trimCache(this.getBaseContext());
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	@Override
	public void onBackPressed() {
		navigateUp();
	}

	protected void setupTabs(TabHost tabHost) {
		TabHost.TabSpec fileTreeTab = tabHost.newTabSpec("file_tree");
		fileTreeTab.setContent(R.id.workbench_detail_file_tree_layout);
		fileTreeTab.setIndicator(getString(R.string.files_feed));
		tabHost.addTab(fileTreeTab);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.workbench_file_tree, new FileTreeFragment(), "FileTreeFragment");
		transaction.commit();
	}

	/**
	 * Request code 1 and a parent comment id of 0 make AddCommentActivity post a top-level
	 * comment.
	 */
	protected void openAddCommentDialog(View view) {
		Intent intent = new Intent(this, AddCommentActivity.class);
		intent.putExtra("project_id", getProject().getId());
		intent.putExtra("parent_comment_id", 0);
		intent.putExtra("project_name", getProject().getName());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onItemSelected(Folder folder) {
		currentFolder = folder;
	}

	public Folder getCurrentFolder() {
		return currentFolder;
	}

	@Override
	public void upFolderButton(View view) {
		FileTreeFragment.updateToolbarBack(this, currentFolder);
	}

	public void navigateUp() {
		// Navigation stops at the project root, found by reference comparison, even if the root
		// has a parent. It also stops when no folder has been selected yet, and in either case the
		// activity finishes.
		if (currentFolder != null && currentFolder.getParent() != null && currentFolder != project.getRootFolder()) {
			currentFolder = currentFolder.getParent();
			// Pops one fragment back-stack entry for the one folder level just moved up.
			getSupportFragmentManager().popBackStack();
			Button back = (Button) DetailActivity.this.findViewById(R.id.file_tree_toolbar_back);
			if (back != null) {
				back.setText(currentFolder.getName());
				// At the top folder the back button loses its icon and shows only the name.
				if (currentFolder.getParent() == null) {
					back.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		} else {
			finish();
		}
	}
}
