/*
 * Keeps the viewer in step with its pager. When a page is selected, the file at that index becomes
 * the action bar title and the viewer's current file. Scroll callbacks are left empty.
 */
package com.briverel.views.listeners;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.briverel.activities.ViewerActivity;
import com.briverel.models.File;

import java.util.List;

public class ViewerPageChangeListener implements OnPageChangeListener {

	private ViewerActivity viewer;
	/**
	 * Must hold File objects in the same order as the pager's pages.
	 */
	private List items;

	public ViewerPageChangeListener(ViewerActivity viewer, List items) {
		this.items = items;
		this.viewer = viewer;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// Shows the file of the selected page
	@Override
	public void onPageSelected(int index) {
		// Selecting page 2 reads items.get(2).
		File file = (File) items.get(index);
		viewer.getSupportActionBar().setTitle(file.getName());
		viewer.setFile(file);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
