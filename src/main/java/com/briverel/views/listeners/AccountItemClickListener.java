/*
 * Forwards a tapped account row to the open-file activity. The row's adapter item is read as an
 * Account and handed to onAccountSelected.
 */
package com.briverel.views.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.briverel.activities.OpenFileActivity;
import com.briverel.models.Account;

public class AccountItemClickListener implements AdapterView.OnItemClickListener {

	private OpenFileActivity activity;

	public AccountItemClickListener(OpenFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter must hold Account items at every position, or this cast fails.
		Account account = (Account) parent.getAdapter().getItem(position);
		activity.onAccountSelected(account);
	}
}
