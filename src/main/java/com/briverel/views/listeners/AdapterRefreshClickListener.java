/*
 * On a click, rebuilds a plain LinearLayout from a comment adapter so it shows the adapter's
 * current items, then tells the adapter its data changed.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.briverel.views.adapters.CommentAdapter;

public class AdapterRefreshClickListener implements View.OnClickListener {

	private CommentAdapter adapter;
	private LinearLayout container;

	public AdapterRefreshClickListener(CommentAdapter adapter, LinearLayout container) {
		this.adapter = adapter;
		this.container = container;
	}

	@Override
	public void onClick(View view) {
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null for both convertView and parent makes the adapter create a fresh view
			// per item; an adapter with three items leaves three new children after
			// removeAllViews.
			final View listItem = adapter.getView(i, null, null);
			container.addView(listItem);
		}
		adapter.notifyDataSetChanged();
		container.refreshDrawableState();
	}

}
