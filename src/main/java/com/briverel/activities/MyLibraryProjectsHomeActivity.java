/*
 * Lists the signed-in user's public projects in a NeverEndingListView. A filter for public
 * visibility and the owned-by-me scope drives a ProjectListLoadTask whose ProjectListHandler fills
 * the list. The same filter goes to ProjectListScrollListener for later pages. Taps go to
 * ProjectItemClickListener.
 */
package com.briverel.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.models.OwnershipScope;
import com.briverel.models.ProjectFilter;
import com.briverel.models.Visibility;
import com.briverel.tasks.ProjectListLoadTask;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.callbacks2.ProjectListHandler;
import com.briverel.views.listeners.ProjectListScrollListener;
import com.briverel.views.listeners.ProjectItemClickListener;

public class MyLibraryProjectsHomeActivity extends HomeActivity
{
	private NeverEndingListView projectList;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mylibrary_home);
        
        // projectList must be found before the loader, handler and listeners below use it.
        findProjectList();
        ProjectFilter filter = buildOwnedPublicQuery();
        
        ProjectListLoadTask loader = new ProjectListLoadTask(this, new ProjectListHandler(this, projectList));
        loader.start(new ProjectFilter[]{filter});
        
        // The list shows as loading while the first page is fetched.
        projectList.setLoading(true);
        projectList.setOnScrollListener(new ProjectListScrollListener(filter));
        
        ProjectItemClickListener itemClickListener = new ProjectItemClickListener(this);
        projectList.setOnItemClickListener(itemClickListener);
        
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("  " + getString(R.string.menu_my_public));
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
	
	private ProjectFilter buildOwnedPublicQuery()
	{
		// Unlike the library home queries, this filter sets no limit and no sort.
		ProjectFilter filter = new ProjectFilter();
		filter.setVisibility(Visibility.PUBLIC);
		filter.setScope(OwnershipScope.OWNED_BY_ME);
		
		return filter;
	}
	
	private void findProjectList()
	{
		projectList = (NeverEndingListView)findViewById(R.id.my_library_projects_list);
	}
}
