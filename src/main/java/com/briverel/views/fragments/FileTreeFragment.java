/*
 * Lists the subfolders and files of one Folder and keeps track of which folder is open. loadFolder
 * builds a FileTreeAdapter from the folder's children, linking each subfolder back to its parent,
 * and showContents installs the adapter and toggles the empty-state layout. Item clicks go to
 * FileTreeItemClickListener, and on resume a host that is a FileBrowserListener is told the
 * current folder. updateToolbarBack pops one back-stack entry and relabels the toolbar back button
 * when moving up the tree.
 */
package com.briverel.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.briverel.R;
import com.briverel.activities.BaseActivity;
import com.briverel.models.Folder;
import com.briverel.views.FileBrowserListener;
import com.briverel.views.adapters.FileTreeAdapter;
import com.briverel.views.listeners.FileTreeItemClickListener;
import com.briverel.views.listeners.UrlClickListener;

import java.util.ArrayList;
import java.util.List;

public class FileTreeFragment extends ListFragment {
    private BaseActivity activity;
    /**
     * Passed to every FileTreeAdapter and to the item click listener, so rows and clicks share one
     * mode.
     */
    private boolean selectable;

    private Folder currentFolder;

    /**
     * When the framework recreates the fragment it uses the no-argument constructor, which leaves
     * selectable false.
     */
    public FileTreeFragment(boolean selectable) {
        this();
        this.selectable = selectable;
    }

    public FileTreeFragment() {
    }

    /**
     * Example: for folder B inside root A, the back stack is popped once, folder becomes A, and
     * A's name goes on the button. Since A has no parent, its drawables are also cleared. If a
     * root folder is passed in, only the second branch runs and nothing is popped.
     */
    public static void updateToolbarBack(SherlockFragmentActivity activity, Folder folder){
        if(folder.getParent() != null){
            activity.getSupportFragmentManager().popBackStack();
            folder = folder.getParent();
            Button button = (Button) activity.findViewById(R.id.file_tree_toolbar_back);
            button.setText(folder.getName());
        }
        if(folder.getParent() == null){
            Button button = (Button) activity.findViewById(R.id.file_tree_toolbar_back);
            button.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            button.setText(folder.getName());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        // This hides the progress bar only if an adapter was already set before attaching.
        hideProgress();
    }

    private void hideProgress() {
        if (getListAdapter() != null && activity != null) {
            activity.findViewById(R.id.file_tree_progress_bar).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the list view, so it runs here, after onCreateView has inflated it.
        getListView().setOnItemClickListener(new FileTreeItemClickListener(activity, selectable));
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentFolder is still null if no folder has been loaded yet.
        if (activity instanceof FileBrowserListener) {
            ((FileBrowserListener) activity).onItemSelected(currentFolder);
        }
    }

    public void showContents(ListAdapter adapter, boolean showEmptyState) {
        super.setListAdapter(adapter);
        if (activity != null) {
            // The adapter must be a FileTreeAdapter for this cast. The empty state appears only
            // when there are no items and the caller asked for it.
            if (((FileTreeAdapter) adapter).getFiles().size() == 0 && showEmptyState) {
                activity.findViewById(R.id.file_tree_no_files_layout).setVisibility(View.VISIBLE);
                UrlClickListener urlListener =
                        new UrlClickListener(activity, "https://modelhub.example/login");
                // All three text views of the empty-state layout share one listener that opens the
                // same address.
                activity.findViewById(R.id.file_tree_no_files_body1).setOnClickListener(urlListener);
                activity.findViewById(R.id.file_tree_no_files_body2).setOnClickListener(urlListener);
                activity.findViewById(R.id.file_tree_no_files_body3).setOnClickListener(urlListener);
            } else {
                View fileTree = activity.findViewById(R.id.workbench_file_tree);
                // If the activity layout has no file tree container, neither view is toggled.
                if (fileTree != null) {
                    fileTree.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.file_tree_no_files_layout).setVisibility(View.GONE);
                }
            }
            // Runs after the adapter is installed, so the non-null adapter check inside passes.
            hideProgress();
        }
    }

    public void openFolder(Folder folder) {
        // Uses the attached activity, so it needs onAttach to have run first.
        loadFolder(folder, activity);
    }

    public void loadFolder(Folder folder, SherlockFragmentActivity activity) {
        currentFolder = folder;

        // Subfolders are added first in their stored order, then files.
        List files = new ArrayList();
        if (folder.getFolders() != null) {
            for (Folder item : (List<Folder>) folder.getFolders()) {
                // The parent links let updateToolbarBack and the root test below walk up the tree.
                item.setParent(folder);
                files.add(item);
            }
        }
        if (folder.getFiles() != null) {
            files.addAll(folder.getFiles());
        }
        FileTreeAdapter adapter = new FileTreeAdapter(activity, files, selectable);

        // Only a folder with no parent, the root, is allowed to show the empty-state layout.
        if (folder.getParent() != null) {
            showContents(adapter, false);
        } else {
            showContents(adapter, true);
        }
    }
}
