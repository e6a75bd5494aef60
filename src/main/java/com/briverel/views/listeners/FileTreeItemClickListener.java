/*
 * Handles taps in a file tree list. A folder tap swaps in a new tree fragment for that folder,
 * notifies the activity if it is a FileBrowserListener and labels the back button with the folder
 * name. A file tap opens the file through FileOpener, but only inside a DetailActivity, together
 * with the image files of the current list. Those image files are gathered on the first file tap
 * and kept for later ones. The selectable flag is passed on to each new FileTreeFragment.
 */
package com.briverel.views.listeners;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.briverel.R;
import com.briverel.activities.DetailActivity;
import com.briverel.files.FileOpener;
import com.briverel.models.File;
import com.briverel.models.FileNode;
import com.briverel.models.Folder;
import com.briverel.models.NodeType;
import com.briverel.views.FileBrowserListener;
import com.briverel.views.fragments.FileTreeFragment;

import java.util.ArrayList;
import java.util.List;

public class FileTreeItemClickListener implements AdapterView.OnItemClickListener {

	private SherlockFragmentActivity activity;

	/**
	 * Image files of the listed items, filled lazily by collectFiles; null until the first file
	 * tap, then reused by this instance.
	 */
	private List files;
	private boolean selectable;

	public FileTreeItemClickListener(SherlockFragmentActivity activity, boolean selectable) {
		this.activity = activity;
		this.selectable = selectable;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		FileNode node = (FileNode) parent.getAdapter().getItem(position);
		if (node.getNodeType() == NodeType.FOLDER) {
			loadFolder((Folder) node);
			if (activity instanceof FileBrowserListener) {
				((FileBrowserListener) activity).onItemSelected((Folder) node);
			}
			Button button = (Button) activity.findViewById(R.id.file_tree_toolbar_back);
			button.setText(node.getName());
		} else if (node.getNodeType() == NodeType.FILE) {
			// Gathered from the whole adapter, not just the visible rows, before the first open.
			if (files == null) {
				collectFiles(parent);
			}
			if (activity instanceof DetailActivity) {
				DetailActivity detailActivity = (DetailActivity) activity;
				// The image list and project id go with the file; outside a DetailActivity a file
				// tap does nothing.
				FileOpener.openFileInContext(activity, (File) node, files, detailActivity.getProject().getId());
			}
		}
	}

	public void loadFolder(Folder folder) {
		// Shows the non-root toolbar and gives the back button its arrow icon before the fragment
		// swap.
		activity.findViewById(R.id.file_tree_toolbar_non_root_layout).setVisibility(View.VISIBLE);
		Button button = (Button) activity.findViewById(R.id.file_tree_toolbar_back);
		Drawable backImage = activity.getResources().getDrawable(R.drawable.icon_filetree_back);
		button.setCompoundDrawablesWithIntrinsicBounds(backImage, null, null, null);
		List<FileNode> nodes = new ArrayList<FileNode>();
		// Each direct subfolder gets this folder as its parent; null folder or file lists are
		// skipped.
		if (folder.getFolders() != null) {
			for (Folder subfolder : (List<Folder>) folder.getFolders()) {
				subfolder.setParent(folder);
				nodes.add(subfolder);
			}
		}
		if (folder.getFiles() != null) {
			nodes.addAll(folder.getFiles());
		}
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		FileTreeFragment fragment = new FileTreeFragment(selectable);
		transaction.replace(R.id.workbench_file_tree, fragment);
		// Adding the replace to the back stack lets the Back key restore the previous folder's
		// fragment.
		transaction.addToBackStack(null);
		transaction.commit();
		fragment.loadFolder(folder, activity);
	}

	/**
	 * Keeps only FILE nodes whose isImage is true; with ten rows of which two are images, files
	 * ends with two entries.
	 */
	private void collectFiles(AdapterView parent) {
		files = new ArrayList<File>();
		for (int i = 0; i < parent.getAdapter().getCount(); i++) {
			FileNode node = (FileNode) parent.getAdapter().getItem(i);
			if (node.getNodeType() == NodeType.FILE) {
				File file = (File) node;
				if (file.isImage()) files.add(file);
			}
		}
	}

}
