/*
 * Library browsing screen with two tabs, popular and recent, each a NeverEndingGridView, plus a
 * search grid whose layout replaces the tab host while searching. Every grid load goes through
 * loadProjects. It starts a ProjectListLoadTask with a ProjectGridHandler, attaches a
 * GridViewScrollListener that shares the same filter and noResultsView, and clears the grid's
 * adapter. The searching flag and setSearchMode switch between the search layout and the tabs;
 * leaving search reloads both tabs and empties the search view. On creation it also starts GCM
 * registration when Play services are present and the device is not yet registered.
 */
package com.briverel.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.briverel.R;
import com.briverel.api.GcmRegistrar;
import com.briverel.files.IoUtils;
import com.briverel.models.ProjectFilter;
import com.briverel.models.SortOrder;
import com.briverel.tasks.GcmRegistrationTask;
import com.briverel.tasks.ProjectListLoadTask;
import com.briverel.views.NeverEndingGridView;
import com.briverel.views.adapters.LibraryGridAdapter;
import com.briverel.views.callbacks2.ProjectGridHandler;
import com.briverel.views.listeners.GridViewScrollListener;
import com.briverel.views.listeners.ProjectItemClickListener;

public class LibraryHomeActivity extends HomeActivity implements View.OnFocusChangeListener, com.actionbarsherlock.widget.SearchView.OnCloseListener, com.actionbarsherlock.widget.SearchView.OnQueryTextListener
{
	private NeverEndingGridView popularGrid;
	private NeverEndingGridView recentGrid;
	private NeverEndingGridView searchGrid;
	/**
	 * Created in onCreateOptionsMenu, so it stays null until the menu is built; resetToTabs calls
	 * into it.
	 */
	private com.actionbarsherlock.widget.SearchView searchView;
	/**
	 * One view shared by every grid's handler and scroll listener; it sits in the search grid's
	 * parent.
	 */
	private View noResultsView;
	
	/**
	 * Becomes true only after a query is submitted. Gaining focus on the search view shows the
	 * search layout but leaves this false.
	 */
	private boolean searching;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_home);
		
		// initViews assigns the three grids, so it must run before anything below touches them.
		initViews();
		
		// Inflated without a parent, then attached next to the search grid and hidden until a
		// handler or listener shows it.
		noResultsView = View.inflate(this, R.layout.no_search_results_layout, null);
		((ViewGroup)searchGrid.getParent()).addView(noResultsView);
		noResultsView.setVisibility(View.GONE);

		loadPopularProjects();
		popularGrid.setOnItemClickListener(new ProjectItemClickListener(this));
		
		loadRecentProjects();
		recentGrid.setOnItemClickListener(new ProjectItemClickListener(this));
		searchGrid.setOnItemClickListener(new ProjectItemClickListener(this));
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("  " + getString(R.string.menu_library));
		
		searching = false;
		
		promptIfEligible();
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Menu item id 1, order 1, always shown in the action bar; the search view becomes its
		// action view.
		MenuItem item = menu.add(Menu.NONE, 1, 1, R.string.search).setIcon(android.R.drawable.ic_menu_search);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		searchView = new com.actionbarsherlock.widget.SearchView(getSupportActionBar().getThemedContext());
		searchView.setOnQueryTextListener(this);
		searchView.setOnQueryTextFocusChangeListener(this);
		searchView.setOnCloseListener(this);
		
		item.setActionView(searchView);
		
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean handled = false;
	   
	    // Back while searching only leaves search mode. super.onKeyDown is not called, and the
	    // method returns false.
	    if (keyCode == KeyEvent.KEYCODE_BACK && searching)
	    {
	        setSearchMode(false);
	    }
	    else
	    {
	        handled = super.onKeyDown(keyCode, event);
	    }

	    return handled;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query)
	{
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the results load.
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        
        ProjectFilter filter = buildSearchQuery(query);
		loadProjects(searchGrid, filter);
		
		// The flag is set before setSearchMode(true), which empties the popular and recent
		// adapters.
		searching = true;
		setSearchMode(true);
		
		return false;
	}
	
	@Override
	public boolean onQueryTextChange(String newText)
	{
		return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Focus changes act only while no query has been submitted. Gaining focus shows the search
		// layout. Losing focus reloads both tab grids but leaves the visibility of the layouts as
		// it is.
		if (hasFocus && !searching)
		{
			setSearchMode(true);
		}
		else if (!hasFocus && !searching)
		{
			loadPopularProjects();
			loadRecentProjects();
		}
	}
	
	@Override
	public boolean onClose()
	{
		// Closing the search view goes back to the tabs; through resetToTabs this reloads both
		// grids and clears the query.
		setSearchMode(false);
		return false;
	}
	
	/**
	 * true shows the search grid's parent, hides the tab host and empties both tab adapters. false
	 * reverses the visibility and runs resetToTabs.
	 */
	private void setSearchMode(boolean search)
	{
		if (search)
		{
			((LinearLayout)searchGrid.getParent()).setVisibility(View.VISIBLE);
			findViewById(R.id.library_tabhost).setVisibility(View.GONE);
			
			resetGridAdapter(popularGrid);
			resetGridAdapter(recentGrid);
		}
		else 
		{
			((LinearLayout)searchGrid.getParent()).setVisibility(View.GONE);
			findViewById(R.id.library_tabhost).setVisibility(View.VISIBLE);
			
			resetToTabs();
		}
	}
	
	private void initViews()
	{
		TabHost tabHost = (TabHost)findViewById(R.id.library_tabhost);
		// setup() must come before the tabs are added; the popular and recent grids are the tab
		// contents.
		tabHost.setup();
		
		addPopularTab(tabHost);
		addRecentTab(tabHost);
		com.briverel.views.util.UiUtils.styleTabs(tabHost);
		
		popularGrid = (NeverEndingGridView)findViewById(R.id.library_popular_projects);
        recentGrid = (NeverEndingGridView)findViewById(R.id.library_recent_projects);
        searchGrid = (NeverEndingGridView)findViewById(R.id.library_search_projects);
	}
	
	private void addPopularTab(TabHost tabHost)
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("library_popular_projects");
		tabSpec.setContent(R.id.library_popular_projects);
		tabSpec.setIndicator(getString(R.string.library_popular_models));
		
		tabHost.addTab(tabSpec);
	}
	
	private void addRecentTab(TabHost tabHost)
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("library_recent_projects");
		tabSpec.setContent(R.id.library_recent_projects);
		tabSpec.setIndicator(getString(R.string.library_recent_models));
		
		tabHost.addTab(tabSpec);
	}

	private ProjectFilter buildSearchQuery(String query)
	{
		ProjectFilter filter = new ProjectFilter();
		// All three queries ask for 24 projects. Search filters by query text with no sort;
		// popular sorts by POPULAR; recent sorts by SortOrder.ID.
		filter.setLimit(24);
		filter.setQuery(query);
		
		return filter;
	}
	
	private ProjectFilter buildPopularQuery()
	{
		ProjectFilter filter = new ProjectFilter();
		filter.setSort(SortOrder.POPULAR);
		filter.setLimit(24);

		return filter;
	}
	
	private ProjectFilter buildRecentQuery()
	{
		ProjectFilter filter = new ProjectFilter();
		filter.setSort(SortOrder.ID);
		filter.setLimit(24);
		
		return filter;
	}
	
	private void loadPopularProjects()
	{
		ProjectFilter filter = buildPopularQuery();
		loadProjects(popularGrid, filter);
	}
	
	private void loadRecentProjects()
	{
		ProjectFilter filter = buildRecentQuery();
        loadProjects(recentGrid, filter);
	}
	
	private void loadProjects(NeverEndingGridView view, ProjectFilter filter)
    {
		ProjectListLoadTask loader = new ProjectListLoadTask(this, new ProjectGridHandler(this, view, noResultsView));
        loader.start(new ProjectFilter[]{filter});
        
        // The scroll listener gets the same filter object the first load used, so later pages
        // continue that query.
        view.setOnScrollListener(new GridViewScrollListener(filter, noResultsView));
        resetGridAdapter(view);
        
        // Marks the grid as loading right after starting the task and clearing the old items.
        view.setLoading(true); 
    }

	private void resetGridAdapter(NeverEndingGridView view)
	{
		// The adapter is null before a grid's first results; once set, it must be a
		// LibraryGridAdapter for the cast.
		if (view.getAdapter() != null)
			((LibraryGridAdapter)view.getAdapter()).clearProjects();
	}
	
	private void resetToTabs()
	{
		resetGridAdapter(popularGrid);
		resetGridAdapter(recentGrid);
		
		loadPopularProjects();
		loadRecentProjects();
		
		// Collapses the search view and sets an empty query without submitting it, then clears the
		// flag.
		searchView.onActionViewCollapsed();
		searchView.setQuery("", false);
		searching = false;
	}
	
	private void promptIfEligible()
	{
		// Registration runs only when Play services are available and the device is not yet
		// registered; the task is started with an empty argument array.
		if (IoUtils.isGooglePlayServicesAvailable(this) && !GcmRegistrar.isGcmRegistered(this))
		{
			GcmRegistrationTask permissionCheck = new GcmRegistrationTask(this);
			permissionCheck.start(new Integer[0]);
		}
	}
}
