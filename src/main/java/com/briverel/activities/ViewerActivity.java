/*
 * Base screen for file viewers. It reads the file and project id from the launch intent, titles
 * the action bar with the file's name and icon, and offers a comments action and a home button
 * that opens or closes the sliding menu. Subclasses such as TextViewerActivity read the file
 * through getFile after calling this onCreate.
 */
package com.briverel.activities;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.briverel.R;
import com.briverel.api.SessionStore;
import com.briverel.files.FileOpener;
import com.briverel.models.File;

public class ViewerActivity extends HomeActivity {
    public static final String TAG = ViewerActivity.class.getSimpleName();
    private File file;
    private int projectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file extra is required, because getFile is dereferenced on the next lines.
        setFile((File) getIntent().getExtras().getParcelable("com.briverel.models.file"));
        // A missing project id defaults to 0 and is passed on as 0 to the comments screen.
        projectId = getIntent().getIntExtra("project_id", 0);
        this.getSupportActionBar().setTitle(getFile().getName());
        this.getSupportActionBar().setIcon(FileOpener.getFileIcon(getFile(), getBaseContext()));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checks the login session again each time the screen comes back to the foreground.
        SessionStore.isLoggedIn(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.viewer_menu, menu);
        // The base class still gets the menu after the viewer items are inflated, and its result
        // is returned.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        Intent commentIntent;
        switch (item.getItemId()) {
            case R.id.action_viewer_comments:

                // The comments screen gets the same file and project id that this viewer was
                // opened with.
                commentIntent = new Intent(this, FileCommentsActivity.class);
                commentIntent.putExtra("com.briverel.models.file", getFile());
                commentIntent.putExtra("project_id", projectId);
                startActivity(commentIntent);
                break;
            case android.R.id.home:
                // The home button toggles the menu: it opens the menu while content is shown and
                // closes it while the menu is open.
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    slidingMenu.showMenu();
                }
                break;
            default:
                // Any other item goes to the base class, and its result is returned.
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

}
