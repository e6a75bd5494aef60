/*
 * Shows the comments on one file of a project in a FileCommentsFragment, which onCreate builds
 * from the project id extra and the parcelable File. The action bar shows the file's name and its
 * type icon. Its comments action either reopens the file or just closes this screen, depending on
 * an intent flag. Comments returned from an add-comment screen are appended to the fragment.
 */
package com.briverel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.files.FileOpener;
import com.briverel.models.Comment;
import com.briverel.models.File;
import com.briverel.views.fragments.FileCommentsFragment;

public class FileCommentsActivity extends HomeActivity {
	private File file;
	private int projectId;
	private FileCommentsFragment commentsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_comments_activity_layout);
		projectId = getIntent().getIntExtra("project_id", 0);
		Bundle bundle = getIntent().getExtras();
		file = (File) bundle.getParcelable("com.briverel.models.file");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		commentsFragment = new FileCommentsFragment();
		commentsFragment.setProjectId(projectId);
		commentsFragment.setFileId(file.getId());
		commentsFragment.setProjectName(file.getName());
		commentsFragment.setActivity(this);
		// The fragment is kept in a field because onActivityResult adds returned comments to this
		// same instance.
		transaction.add(R.id.file_comments_activity_linear_layout, commentsFragment, FileCommentsFragment.TAG);
		transaction.commit();

		getSupportActionBar().setTitle(file.getName());
		getSupportActionBar().setIcon(FileOpener.getFileIcon(file, getBaseContext()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.file_comment_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.action_file_comments:
				// The load_project_on_finish flag decides whether leaving opens the file through
				// FileOpener or just returns to the caller.
				if (getIntent().getExtras().getBoolean("load_project_on_finish")) {
					FileOpener.openProjectFile(this, file, projectId);
				} else {
					finish();
				}
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		} 
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 5 carries a comment, read from the passback comment
		// extra; any other result is ignored.
		switch(requestCode) {
			case 1:
				if(resultCode == 5) {
					Comment responseComment = (Comment) data.getExtras().getParcelable("passback comment");
					commentsFragment.addComment(responseComment);
				}
		}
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
}
