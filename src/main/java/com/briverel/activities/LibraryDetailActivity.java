/*
 * Shows one library project: it fills the header from getProject() (owner avatar, project name in
 * the action bar, owner name), sizes the image area, and wires the share bar. A ProjectLoadTask
 * then loads the project by id, and LibraryDetailProjectHandler handles the result. A two-tab host
 * is built: a home tab and a comments tab backed by a CommentsFeedFragment. The comment count
 * labels both the comments title and the share bar. A comment written in AddCommentActivity comes
 * back through onActivityResult and is appended to that same fragment.
 */
package com.briverel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.api.AvatarLoader;
import com.briverel.models.Comment;
import com.briverel.tasks.ProjectLoadTask;
import com.briverel.views.callbacks2.LibraryDetailProjectHandler;
import com.briverel.views.fragments.CommentsFeedFragment;
import com.briverel.views.util.Dimensions;
import com.briverel.views.util.ThumbnailSizer;

public class LibraryDetailActivity extends DetailActivity
{
	/**
	 * Set in addCommentsTab, which runs during onCreate through setupTabs; onActivityResult hands
	 * returned comments to it.
	 */
	private CommentsFeedFragment commentsFragment;
	
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.library_detail);
        
        ImageView photo = (ImageView)findViewById(R.id.details_user_photo);
        photo.setImageDrawable(AvatarLoader.loadAvatar(getProject().getOwner().getId(), photo));
        
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("  " + getProject().getName());
        
        TextView name = (TextView)findViewById(R.id.library_member_name);
        name.setText(getProject().getOwner().getName());

        layoutImageScrollView();
        setShareBarListeners();
        
        ProjectLoadTask loader = new ProjectLoadTask(this, new LibraryDetailProjectHandler(this));
    	// The task takes its arguments as an array; here it is one element, the project id.
    	loader.start(new Integer[]{getProject().getId()});
    	
    	TextView commentsTitle = (TextView)findViewById(R.id.comments_feed_title);
    	int commentCount = getProject().getCommentCount();
    	// The count is appended to the title text already in the layout, so a title "T" with 3
    	// comments becomes "T (3)".
    	commentsTitle.setText(commentsTitle.getText() + " (" + commentCount + ")");
    	
    	// With no comments, the empty-feed layout is shown and the progress bar hidden right away
    	// instead of waiting on the fragment.
    	if (commentCount == 0)
    	{
    		findViewById(R.id.events_feed_no_events_layout).setVisibility(View.VISIBLE);
    		findViewById(R.id.comments_feed_progress_bar).setVisibility(View.GONE);
    	}

    	findViewById(R.id.file_tree_toolbar_action_button).setVisibility(View.GONE);
    	findViewById(R.id.file_tree_toolbar_non_root_layout).setVisibility(View.GONE);
    	
    	updateShareCounts();
    	// Tabs are built last, after the counts and views above are in place.
    	setupTabs();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	public void openAddCommentDialog(View v)
	{
		// Passes straight through to the DetailActivity implementation.
		super.openAddCommentDialog(v);
	}
	
	/**
	 * Starts AddCommentActivity with request code 1; onActivityResult reads only the result code,
	 * not this request code.
	 */
	public void addCommentHit(View view)
	{
		Intent intent = new Intent(this, AddCommentActivity.class);
		intent.putExtra("project_id", getProject().getId());
		intent.putExtra("parent_comment_id", 0); // don't assign to comment Id
		intent.putExtra("project_name", getProject().getName());
		startActivityForResult(intent, 1);
	}
	
	private void layoutImageScrollView()
	{
		// Width and height come from ThumbnailSizer; the height then loses the share bar's 80 dp
		// after converting to pixels. For example, if that converts to 160 px, a computed height
		// of 900 becomes 740.
		Dimensions dims = ThumbnailSizer.computeSize(1.0, 0.0);
        LinearLayout layout = (LinearLayout)findViewById(R.id.library_image_scrollview_parent_layout);
        layout.getLayoutParams().width = dims.width;
        
        int pxHeightOfShareBar = com.briverel.views.util.UiUtils.dpToPx(this, 80); 
        layout.getLayoutParams().height = dims.height - pxHeightOfShareBar;
	}
	
	private void setShareBarListeners()
	{	
		LinearLayout commentsLayout = (LinearLayout)findViewById(R.id.share_bar_comment);
		// The comment and share areas of the share bar each get their own listener, both built
		// with this activity.
		commentsLayout.setOnClickListener(new LibraryDetailTabClickListener(this));
		
		LinearLayout shareLayout = (LinearLayout)findViewById(R.id.share_bar_share);
		shareLayout.setOnClickListener(new LibraryDetailShareClickListener(this));
	}
	
	private void setupTabs()
	{
		TabHost tabHost = (TabHost)findViewById(R.id.library_detail_tabhost);
        // A TabHost found by id needs setup() before addTab, or adding tabs fails.
        tabHost.setup();
        
        addHomeTab(tabHost);
        addCommentsTab(tabHost);
        // Calls the TabHost overload of setupTabs after both tabs exist, then styles them.
        setupTabs(tabHost);
        com.briverel.views.util.UiUtils.styleTabs(tabHost);
	}

	private void addHomeTab(TabHost tabHost)
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("home_feed");
		tabSpec.setContent(R.id.library_detail_home);
		tabSpec.setIndicator(getString(R.string.home_tab));
		
		tabHost.addTab(tabSpec);
	}
	
	private void addCommentsTab(TabHost tabHost)
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("comments_feed");
		tabSpec.setContent(R.id.comments_feed_layout);
		tabSpec.setIndicator(getString(R.string.comments_tab));
		
		tabHost.addTab(tabSpec);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		commentsFragment = new CommentsFeedFragment();
		commentsFragment.setProjectId(getProject().getId());
		// The fragment goes into the comments tab's content view under CommentsFeedFragment.TAG,
		// so it can later be found by that tag.
		transaction.add(R.id.comments_feed_layout, commentsFragment, CommentsFeedFragment.TAG);
		transaction.commit();
	}
	
	private void updateShareCounts()
	{
		TextView commentsCount = (TextView)findViewById(R.id.share_bar_comment_text);
		commentsCount.setText(String.valueOf(getProject().getCommentCount()));
		
		TextView likesCount = (TextView)findViewById(R.id.share_bar_like_text);
		likesCount.setText(String.valueOf(getProject().getLikeCount()));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 5 is handled; any other result, including a cancel, does nothing.
		switch (resultCode)
		{
			case 5:
				
				// The new comment arrives as a parcelable under the key "passback comment".
				Comment passbackComment = (Comment)data.getExtras().getParcelable("passback comment"); 
				commentsFragment.addComment(passbackComment);
				
				break;
	    }
	}
}
