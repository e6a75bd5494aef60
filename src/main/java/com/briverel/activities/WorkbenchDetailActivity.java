/*
 * Project workbench screen. It loads the project's details and file tree, shows the project photo
 * when a thumbnail URL exists, and builds a tab host whose events tab holds a feed fragment. It
 * starts sub-activities with three request codes: 1 adds a comment, 2 picks an image from the
 * gallery, and 3 takes a camera photo. onActivityResult adds a saved comment to the feed, and
 * uploads a picked or captured image into the current folder. Toolbar actions are offered in a
 * popup, and its buttons dismiss the popup after acting.
 */
package com.briverel.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.files.IoUtils;
import com.briverel.models.Comment;
import com.briverel.models.ThumbnailSettings;
import com.briverel.models.ThumbnailSize;
import com.briverel.models.UploadFile;
import com.briverel.tasks.ImageLoadTask;
import com.briverel.tasks.ProjectLoadTask;
import com.briverel.tasks.UploadTask;
import com.briverel.views.UploadDialog;
import com.briverel.views.callbacks2.ProjectDetailHandler;
import com.briverel.views.callbacks2.UploadResultHandler;
import com.briverel.views.fragments.FileTreeFragment;
import com.briverel.views.fragments.NewFolderDialogFragment;
import com.briverel.views.fragments.WorkbenchEventsFragment;
import com.briverel.views.util.CameraIntentHelper;
import com.briverel.views.util.UiUtils;
import com.briverel.views.util.WeakTargetDrawable;

import java.io.File;
import java.io.IOException;

public class WorkbenchDetailActivity extends DetailActivity {
    /**
     * Created in addEventsTab during onCreate; onActivityResult adds returned comments to it.
     */
    private WorkbenchEventsFragment eventsFeedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.workbench_detail);


        // getProject must return a project here, since onCreate uses it for the load, photo, title
        // and back button.
        loadFileTree();
        // The photo is loaded only when a thumbnail URL exists; otherwise the photo view is left
        // as it is.
        if (getProject().getThumbnailUrl() != null) {
            loadProjectPhoto((ImageView) findViewById(R.id.details_project_photo));
        }
        getSupportActionBar().setTitle("  " + getProject().getName());

        setupTabs();

        Button backButton = (Button) findViewById(R.id.file_tree_toolbar_back);
        backButton.setText(getProject().getName());
        // Clears all four compound drawables, so the back button shows only the project name.
        backButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        View actionButton = findViewById(R.id.file_tree_toolbar_action_button);
        actionButton.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
    @Override
    public void openAddCommentDialog(View view) {
        Intent addComment = new Intent(this, AddCommentActivity.class);
        addComment.putExtra("project_id", getProject().getId());
        addComment.putExtra("parent_comment_id", 0);
        addComment.putExtra("parent_file_id", 0);
        addComment.putExtra("project_name", getProject().getName());
        startActivityForResult(addComment, 1);
    }



    /**
     * Holds the last popup shown by toolbarActionButton so the camera, gallery and new folder
     * actions can dismiss it; it is null until the first popup is shown.
     */
    private PopupWindow toolbarPopup;
    public void toolbarActionButton(View view) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService (LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.file_tree_toolbar_menu, null);
        // A new popup is made on each call, and the field keeps only the latest one.
        toolbarPopup = new PopupWindow(this);
        toolbarPopup.setContentView(popupView);
        toolbarPopup.setWidth(LayoutParams.WRAP_CONTENT);
        toolbarPopup.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key and touch input while it is shown.
        toolbarPopup.setFocusable(true);

        View button = findViewById(R.id.file_tree_toolbar_action_button);
        int OFFSET_X = -20;
        // Example: with the action button 48 px tall at left 100 and top 10, x = -20 + 100 = 80.
        // getHeight() returns the WRAP_CONTENT value set above, which is -2, so y = -2 + (250 +
        // 48) + 10 = 306.
        int OFFSET_Y = 250 + button.getHeight();
        toolbarPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, OFFSET_X + button.getLeft(), toolbarPopup.getHeight() + OFFSET_Y + button.getTop());

    }


    public void openPhotoUploadDialog(View v) {
        // The dialog's choices go to WorkbenchPhotoDialogListener: index 0 opens the gallery and
        // index 1 opens the camera.
        UploadDialog dialog = new UploadDialog(this, new WorkbenchPhotoDialogListener(this));
        dialog.showDialog();
    }
    public void openCameraButton(View view) {
        openCamera();
        // The popup is null if these buttons fire before any popup was shown, so the check
        // prevents a null dereference.
        if (toolbarPopup != null) {
            toolbarPopup.dismiss();
        }
    }
    public void openImageGalleryButton(View view) {
        openGallery();
        if (toolbarPopup != null) {
            toolbarPopup.dismiss();
        }
    }

    /**
     * Starts loading the current project's details.
     */
    public void loadFileTree() {
        // The project id is the task's only argument, and a ProjectDetailHandler bound to this
        // activity receives the result.
        new ProjectLoadTask(this, new ProjectDetailHandler(this)).start(new Integer[]{getProject().getId()});
    }

    public void openNewFolderDialog(View v) {
        // The file tree fragment is found by its container id and handed to the new folder dialog.
        FileTreeFragment fileTreeFragment = (FileTreeFragment) getSupportFragmentManager().findFragmentById(R.id.workbench_file_tree);
        NewFolderDialogFragment newFragment = new NewFolderDialogFragment();
        newFragment.setFileTreeFragment(fileTreeFragment);
        // getCurrentFolder can return null, as the check in uploadFile shows, and the value is
        // passed on to the dialog unchanged.
        newFragment.setParentFolder(getCurrentFolder());
        newFragment.show(getSupportFragmentManager(), NewFolderDialogFragment.TAG);
        if (toolbarPopup != null) {
            toolbarPopup.dismiss();
        }
    }

    public void loadProjectPhoto(ImageView view) {
        ThumbnailSettings settings = new ThumbnailSettings();
        settings.setSize(ThumbnailSize.LARGE);
        settings.setEnabled(true);

        ImageLoadTask imageLoadTask = new ImageLoadTask(view);
        imageLoadTask.setOptions(settings);

        final Resources res = view.getResources();
        // The view first shows the missing-image bitmap wrapped in a WeakTargetDrawable, which is
        // also given the load task.
        view.setImageDrawable(new WeakTargetDrawable(res,
                BitmapFactory.decodeResource(res, R.drawable.missing), imageLoadTask));

        // The thumbnail URL is the only argument; onCreate calls this method only when the URL is
        // non-null.
        imageLoadTask.start(new String[] {getProject().getThumbnailUrl()});

    }

    private void setupTabs() {
        TabHost host = (TabHost) this.findViewById(R.id.workbench_detail_tabhost);
        // setup() must run before any tab is added when the TabHost is found by id rather than
        // hosted by a TabActivity.
        host.setup();

        addEventsTab(host);
        // The events tab is added before setupTabs(host) runs, so on this freshly set-up host it
        // gets index 0.
        setupTabs(host);

        // Styling runs after the tabs are added so their indicators exist.
        UiUtils.styleTabs(host);
    }

    private void addEventsTab(TabHost host) {
        TabHost.TabSpec eventsTab = host.newTabSpec("events_feed");
        eventsTab.setContent(R.id.workbench_detail_home_layout);
        eventsTab.setIndicator(getString(R.string.events_feed));
        host.addTab(eventsTab);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        eventsFeedFragment = new WorkbenchEventsFragment();
        transaction.add(R.id.workbench_events_feed, eventsFeedFragment, "EventsFeedFragment");
        // commit schedules the transaction, so the fragment is attached later and not by the end
        // of this method.
        transaction.commit();
    }

    final void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 sends the picked image to the gallery branch of onActivityResult.
        startActivityForResult(pickIntent, 2);
    }

    /**
     * Set by openCamera and read in the request code 3 branch to find the photo's output file, so
     * it must still be set when the result arrives.
     */
    private CameraIntentHelper cameraHelper;
    final void openCamera() {
        cameraHelper = new CameraIntentHelper();
        // A new helper is made on each launch, so the output file read later belongs to the most
        // recent camera launch.
        startActivityForResult(cameraHelper.getIntent(), 3);
    }


    private void uploadFile(Uri resourceUri) {
        UploadFile file = new UploadFile(resourceUri);
        // The project id goes to setProjectId and the current folder's id to setFolderId; with no current
        // folder setFolderId is not called.
        file.setProjectId(getProject().getId());
        if (getCurrentFolder() != null) {
            file.setFolderId(getCurrentFolder().getId());
        }

        // Progress is shown before the upload starts; UploadResultHandler, given this activity and
        // the file tree fragment, receives the result.
        UiUtils.showProgress(this, getString(R.string.uploading));
        FileTreeFragment fileTreeFragment = (FileTreeFragment) getSupportFragmentManager().findFragmentById(R.id.workbench_file_tree);
        UploadTask task = new UploadTask(this, new UploadResultHandler(this, fileTreeFragment));
        task.execute(new UploadFile[]{file});

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes not listed here, and result codes other than the ones checked, are
        // ignored.
        switch (requestCode) {
            case 1: // returning from add comment
                if (resultCode == 5) { // comment was validated
                    // Result code 5 must come with an extras bundle that holds the comment under
                    // this key.
                    Comment comment = (Comment) data.getExtras().getParcelable("passback comment");
                    eventsFeedFragment.addComment(comment);
                    // The empty-feed layout is hidden once a comment has been added.
                    findViewById(R.id.workbench_events_feed_no_events_layout).setVisibility(android.view.View.GONE);
                }
                break;

            case 2:
                // Any other result, such as a cancel, skips the upload.
                if (resultCode == Activity.RESULT_OK) {
                    Uri photoUri = data.getData();
                    // Media-store URIs are turned into a file-system path through IoUtils before
                    // the upload; other URIs are uploaded as given.
                    if (IoUtils.isMediaUri(photoUri.toString())) {
                        photoUri = Uri.parse(IoUtils.getRealPathFromUri(this, photoUri));
                    }
                    // The empty-file-tree layout is hidden before the upload starts.
                    findViewById(R.id.file_tree_no_files_layout).setVisibility(View.GONE);
                    uploadFile(photoUri);
                }
                break;

            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera writes to the helper's output file; the returned intent is not
                    // read in this branch.
                    Uri cameraUri = Uri.fromFile(cameraHelper.getOutputFile());
                    File outputFile = new File(cameraUri.getPath());

                    // If no file exists at that path, an empty one is created; a failure to create
                    // it is printed and the upload still goes ahead.
                    if (!outputFile.exists()) {
                        try {
                            outputFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    findViewById(R.id.file_tree_no_files_layout).setVisibility(View.GONE);
                    uploadFile(cameraUri);
                }
                break;
        }
    }


}
